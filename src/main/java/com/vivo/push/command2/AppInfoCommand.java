/*
 * Command carrying an app id, name and version on top of whatever BaseCommand2 stores, with the
 * numeric type chosen by the caller. decode and encode each run the BaseCommand2 step first and
 * then handle the three strings under keys from StringDecoder. The two methods must keep the same
 * set and order of keys.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class AppInfoCommand
  extends BaseCommand2
{
  private String appId;
  private String appName;
  private String appVersion;
  
  public AppInfoCommand(int command)
  {
    super(command);
  }
  
  @Override
  public final void decode(BundleWrapper bundle)
  {
    super.decode(bundle);
    appId = bundle.getString(StringDecoder._se_v1("").intern());
    appName = bundle.getString(StringDecoder._se_v1("").intern());
    appVersion = bundle.getString(StringDecoder._se_v1("").intern());
  }
  
  @Override
  public final void encode(BundleWrapper bundle)
  {
    super.encode(bundle);
    // Each value is written as it stands, null included, and getAppId and getAppVersion return
    // what decode last read.
    String value = appId;
    bundle.putString(StringDecoder._se_v1("").intern(), value);
    value = appName;
    bundle.putString(StringDecoder._se_v1("").intern(), value);
    value = appVersion;
    bundle.putString(StringDecoder._se_v1("").intern(), value);
  }
  
  public final String getAppId()
  {
    return appId;
  }
  
  public final String getAppVersion()
  {
    return appVersion;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
