/*
 * Holds one media asset's metadata as a value object in which most fields are final, while
 * filePath, latitude and longitude stay assignable. The primary constructor checks filePath and
 * title with Assertions.checkNotNull and then copies all fourteen arguments. The mask constructor
 * routes through it after nulling selected optional arguments. equals and hashCode cover the same
 * fourteen fields, so two entities match only when every field matches. getUri and getDirectory
 * derive locations from assetId, mediaType, relativePath and filePath instead of storing them.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.StringDecryptor;

import com.fluttercandies.photo_manager.core.utils.IDBUtils;

import java.io.File;

public final class AssetEntity {
  public final long assetId;
  public String filePath;
  public final long createDate;
  public final long modifiedDate;
  public final int mediaType;
  public final int width;
  public final int height;
  public final String title;
  public final long duration;
  public final int orientation;
  public Double latitude;
  public Double longitude;
  public final String relativePath;
  public final String mimeType;


  public AssetEntity(
          final long assetId, final String filePath, final long createDate, final long modifiedDate,
          final int mediaType, final int width, final int height, final String title,
          final long duration, final int orientation, final Double latitude, final Double longitude, final String relativePath, final String mimeType) {
    // filePath and title are the only arguments checked here; hashCode calls hashCode on both
    // without a null guard, while the other reference fields may be null.
    Assertions.checkNotNull(filePath, StringDecryptor._se_v1("").intern());
    Assertions.checkNotNull(title, StringDecryptor._se_v1("").intern());

    this.assetId = assetId;
    this.filePath = filePath;
    this.createDate = createDate;
    this.modifiedDate = modifiedDate;
    this.mediaType = mediaType;
    this.width = width;
    this.height = height;
    this.title = title;
    this.duration = duration;
    this.orientation = orientation;
    this.latitude = latitude;
    this.longitude = longitude;
    this.relativePath = relativePath;
    this.mimeType = mimeType;
  }

  // Bits of defaultMask select which of the trailing optional arguments fall back to null.
  public AssetEntity(long assetId, String filePath, long createDate, long modifiedDate, int mediaType, int width, int height, String title, long duration, int orientation, Double latitude, Double longitude, String relativePath, String mimeType, int defaultMask, DefaultConstructorMarker marker) {
    // Each mask bit covers one trailing argument: 1024 is latitude, 2048 longitude, 4096
    // relativePath and 8192 mimeType. Lower bits are ignored here, so the earlier arguments always
    // pass through. For example, a mask of 5120 (1024 + 4096) nulls latitude and relativePath but
    // keeps longitude and mimeType.
    this(assetId, filePath, createDate, modifiedDate, mediaType, width, height, title, duration, orientation,
        (defaultMask & 1024) != 0 ? null : latitude,
        (defaultMask & 2048) != 0 ? null : longitude,
        (defaultMask & 4096) != 0 ? null : relativePath,
        (defaultMask & 8192) != 0 ? null : mimeType);
  }

  public final long getAssetId() {
    return assetId;
  }

  public final String getFilePath() {
    return filePath;
  }

  public final long getCreateDate() {
    return createDate;
  }

  public final long getModifiedDate() {
    return modifiedDate;
  }

  public final int getMediaType() {
    return mediaType;
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  public final String getTitle() {
    return title;
  }

  public final long getDuration() {
    return duration;
  }

  public final int getOrientation() {
    return orientation;
  }

  public final Double getLatitude() {
    return latitude;
  }

  public final Double getLongitude() {
    return longitude;
  }

  public final String getMimeType() {
    return mimeType;
  }

  @Override
  public String toString() {
    // Puts a label before each of the fourteen fields in declaration order; nullable fields that
    // are null print as the text null.
    return StringDecryptor._se_v1("").intern() + assetId + StringDecryptor._se_v1("").intern() + filePath + StringDecryptor._se_v1("").intern() + createDate + StringDecryptor._se_v1("").intern() + modifiedDate + StringDecryptor._se_v1("").intern() + mediaType + StringDecryptor._se_v1("").intern() + width + StringDecryptor._se_v1("").intern() + height + StringDecryptor._se_v1("").intern() + title + StringDecryptor._se_v1("").intern() + duration + StringDecryptor._se_v1("").intern() + orientation + StringDecryptor._se_v1("").intern() + latitude + StringDecryptor._se_v1("").intern() + longitude + StringDecryptor._se_v1("").intern() + relativePath + StringDecryptor._se_v1("").intern() + mimeType + "";
  }

  @Override
  public int hashCode() {
    // Folds the fields in the order equals compares them, multiplying the running value by 31
    // before each addition; the four nullable fields add 0 when null instead of calling hashCode.
    int result = Long.hashCode(this.assetId);
    result = result * 31 + this.filePath.hashCode();
    result = result * 31 + Long.hashCode(this.createDate);
    result = result * 31 + Long.hashCode(this.modifiedDate);
    result = result * 31 + Integer.hashCode(this.mediaType);
    result = result * 31 + Integer.hashCode(this.width);
    result = result * 31 + Integer.hashCode(this.height);
    result = result * 31 + this.title.hashCode();
    result = result * 31 + Long.hashCode(this.duration);
    result = result * 31 + Integer.hashCode(this.orientation);
    result = result * 31 + (this.latitude == null ? 0 : this.latitude.hashCode());
    result = result * 31 + (this.longitude == null ? 0 : this.longitude.hashCode());
    result = result * 31 + (this.relativePath == null ? 0 : this.relativePath.hashCode());
    return result * 31 + (this.mimeType == null ? 0 : this.mimeType.hashCode());
  }

  public final Uri getUri() {
    // The resolver first maps mediaType to a type value, and buildUri combines that with assetId,
    // so the URI depends only on those two fields.
    UriResolver resolver = UriResolver.INSTANCE;
    return resolver.buildUri(this.assetId, resolver.typeFor(this.mediaType));
  }

  public final String getDirectory() {
    // Returns relativePath when IDBUtils.a_4.f() is true, otherwise the parent directory of
    // filePath, which File.getParent returns as null when the path has no parent component.
    return IDBUtils.a_4.f() ? this.relativePath : new File(this.filePath).getParent();
  }

  @Override
  public boolean equals(Object other) {
    // Checks stop at the first differing field, with primitives compared by value and reference
    // fields through Assertions.equal, in the same field order as hashCode.
    if (this == other) {
      return true;
    } else if (!(other instanceof AssetEntity)) {
      return false;
    } else {
      AssetEntity entity = (AssetEntity) other;
      if (this.assetId != entity.assetId) {
        return false;
      } else if (!Assertions.equal(this.filePath, entity.filePath)) {
        return false;
      } else if (this.createDate != entity.createDate) {
        return false;
      } else if (this.modifiedDate != entity.modifiedDate) {
        return false;
      } else if (this.mediaType != entity.mediaType) {
        return false;
      } else if (this.width != entity.width) {
        return false;
      } else if (this.height != entity.height) {
        return false;
      } else if (!Assertions.equal(this.title, entity.title)) {
        return false;
      } else if (this.duration != entity.duration) {
        return false;
      } else if (this.orientation != entity.orientation) {
        return false;
      } else if (!Assertions.equal(this.latitude, entity.latitude)) {
        return false;
      } else if (!Assertions.equal(this.longitude, entity.longitude)) {
        return false;
      } else if (!Assertions.equal(this.relativePath, entity.relativePath)) {
        return false;
      } else {
        return Assertions.equal(this.mimeType, entity.mimeType);
      }
    }
  }
}
