/*
 * Parcelable value holding a name, an integer code and a PushPayload. It is built either from a
 * Parcel or from five strings. The first string is JSON that supplies the code, the second is the
 * name, and the last three form the PushPayload. writeToParcel and the Parcel constructor use the
 * same field order: payload, name, code.
 */
package com.meizu.cloud.pushsdk.handler.extra;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushExtra implements Parcelable
{
  /**
   * The typed helpers fromParcel and newArrayOf do the work, and the untyped Creator methods
   * delegate to them.
   */
  public static final Parcelable.Creator<PushExtra> CREATOR = new Parcelable.Creator()
  {
    public PushExtra fromParcel(Parcel paramParcel)
    {
      return new PushExtra(paramParcel);
    }

    public PushExtra[] newArrayOf(int paramInt)
    {
      return new PushExtra[paramInt];
    }

    @Override
    public Object createFromParcel(Parcel paramParcel)
    {
      return fromParcel(paramParcel);
    }

    @Override
    public Object[] newArray(int paramInt)
    {
      return newArrayOf(paramInt);
    }
  };
  private int code;
  private PushPayload extra;
  private String name;

  public PushExtra(Parcel paramParcel)
  {
    // Reads must follow the order used in writeToParcel, or the fields are misread.
    this.extra = (PushPayload)paramParcel.readParcelable(PushPayload.class.getClassLoader());
    this.name = paramParcel.readString();
    this.code = paramParcel.readInt();
  }

  /**
   * Only the first string is parsed as JSON, and the second is stored as the name without checks.
   */
  public PushExtra(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    String codeKey = StringDecryptor._se_v1("").intern();
    this.name = paramString2;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString1);
      // isNull is true for a missing key or a JSON null. In either case code keeps its default of
      // 0.
      if (!localJSONObject.isNull(codeKey))
        this.code = localJSONObject.getInt(codeKey);
    }
    catch (JSONException localJSONException)
    {
      // Malformed JSON is logged and leaves code at 0, while name and payload are still set.
      DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + localJSONException.getMessage());
    }
    this.extra = new PushPayload(paramString3, paramString4, paramString5);
  }

  public PushPayload getExtra()
  {
    return this.extra;
  }

  public int getCode()
  {
    return this.code;
  }

  public String getName()
  {
    return this.name;
  }

  @Override
  public int describeContents()
  {
    // Returns 0 because no file descriptors are written.
    return 0;
  }

  @Override
  public String toString()
  {
    String str1 = StringDecryptor._se_v1("").intern();
    String str2 = StringDecryptor._se_v1("").intern();
    String str3 = StringDecryptor._se_v1("").intern();
    StringBuilder localStringBuilder = new StringBuilder();
    // Builds the text as labeled payload, name and code, with the payload shown through its own
    // toString.
    localStringBuilder.append(str1).append(this.extra);
    localStringBuilder.append(str2).append(this.name).append("");
    localStringBuilder.append(str3).append(this.code).append("");
    return localStringBuilder.toString();
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // This write order must match the reads in the Parcel constructor.
    paramParcel.writeParcelable(this.extra, paramInt);
    paramParcel.writeString(this.name);
    paramParcel.writeInt(this.code);
  }
}
