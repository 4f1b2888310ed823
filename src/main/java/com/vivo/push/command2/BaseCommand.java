/*
 * Base for commands tied to a package: it holds the package name, alias, status, channel type,
 * timestamp and an optional extra string, and maps them to a BundleWrapper. resolveChannel works
 * out the channel type once through ClientInfoUtils and caches it in channelType, so later calls
 * return the cached value until decode overwrites it. Subclasses call super.encode or super.decode
 * before adding their own keys.
 */
package com.vivo.push.command2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;
import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.LogUtil;

public class BaseCommand
  extends Message2
{
  /**
   * -1 marks the channel as not yet resolved, and resolveChannel uses it as its cache check.
   */
  private int channelType = -1;
  private String extra;
  private String pkgName;
  private int status;
  private long timestamp = -1L;
  private String alias = null;
  
  public BaseCommand(int command, String packageName)
  {
    super(command);
    pkgName = packageName;
  }
  
  /**
   * Returns -1 without caching when neither pkgName nor getPackageName() gives a non-empty name,
   * so a later call tries again.
   */
  public final int resolveChannel(Context context)
  {
    if (channelType == -1)
    {
      String packageName = pkgName;
      // Without a package name of its own, fall back to the message's one
      if (TextUtils.isEmpty(packageName))
      {
        String tag = StringDecoder._se_v1("").intern();
        LogUtil.log(tag, StringDecoder._se_v1("").intern());
        packageName = getPackageName();
        if (TextUtils.isEmpty(packageName))
        {
          LogUtil.log(tag, StringDecoder._se_v1("").intern());
          return -1;
        }
      }
      channelType = ClientInfoUtils.getChannelType(context, packageName);
      // A non-empty extra forces channel type 2
      if (!TextUtils.isEmpty(extra)) {
        channelType = 2;
      }
    }
    return channelType;
  }
  
  public final int getStatus()
  {
    return status;
  }
  
  public final void setStatus(int status)
  {
    this.status = status;
  }
  
  public final String getAlias()
  {
    return alias;
  }
  
  public final void setAlias(String alias)
  {
    this.alias = alias;
  }
  
  public final void clearExtra()
  {
    extra = null;
  }
  
  @Override
  public void encode(BundleWrapper bundle)
  {
    String value = alias;
    bundle.putString(StringDecoder._se_v1("").intern(), value);
    value = pkgName;
    bundle.putString(StringDecoder._se_v1("").intern(), value);
    // The timestamp field is not written here; the constant 323 goes under this key instead.
    bundle.putLong(StringDecoder._se_v1("").intern(), 323L);
    bundle.putInt(StringDecoder._se_v1("").intern(), channelType);
    // extra is only written when non-empty, so clearExtra() before encode drops the key entirely.
    if (!TextUtils.isEmpty(extra)) {
      String extraValue = extra;
      bundle.putString(StringDecoder._se_v1("").intern(), extraValue);
    }
  }
  
  @Override
  public void decode(BundleWrapper bundle)
  {
    alias = bundle.getString(StringDecoder._se_v1("").intern());
    pkgName = bundle.getString(StringDecoder._se_v1("").intern());
    // Missing keys decode to 0 for both timestamp and channel type, not to the -1 defaults, so
    // after decoding a bundle without the channel key resolveChannel returns 0 without looking
    // anything up.
    timestamp = bundle.getLong(StringDecoder._se_v1("").intern(), 0L);
    channelType = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
    extra = bundle.getString(StringDecoder._se_v1("").intern());
  }
  
  @Override
  public String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
