/*
 * Package-scoped command typed 2006 when the flag is true and 2007 otherwise, adding client id,
 * reg id, device token and a second package name to BaseCommand's fields. encode and decode run
 * BaseCommand's step first and then handle these strings.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class ClientInfoCommand
  extends BaseCommand
{
  private String clientId;
  private String deviceToken;
  private boolean flagged = false;
  /**
   * Separate from BaseCommand's pkgName: the constructor passes its packageName only to the
   * superclass, so this field is filled only by decode.
   */
  private String packageName;
  private String regId;
  
  public ClientInfoCommand(boolean flag, String packageName)
  {
    super(flag ? 2006 : 2007, packageName);
  }
  
  public final void clearDeviceToken()
  {
    deviceToken = null;
  }
  
  public final void clearRegId()
  {
    regId = null;
  }
  
  @Override
  public final void decode(BundleWrapper bundle)
  {
    super.decode(bundle);
    clientId = bundle.getString(StringDecoder._se_v1("").intern());
    regId = bundle.getString(StringDecoder._se_v1("").intern());
    deviceToken = bundle.getString(StringDecoder._se_v1("").intern());
    packageName = bundle.getString(StringDecoder._se_v1("").intern());
  }
  
  @Override
  public final void encode(BundleWrapper bundle)
  {
    super.encode(bundle);
    String id = clientId;
    bundle.putString(StringDecoder._se_v1("").intern(), id);
    // The constant 323 is written here as in BaseCommand.encode, and decode does not read it back.
    bundle.putLong(StringDecoder._se_v1("").intern(), 323L);
    String token = regId;
    bundle.putString(StringDecoder._se_v1("").intern(), token);
    token = deviceToken;
    bundle.putString(StringDecoder._se_v1("").intern(), token);
    String pkg = packageName;
    bundle.putString(StringDecoder._se_v1("").intern(), pkg);
  }
  
  @Override
  public final String toString()
  {
    // Appends the numeric type, for example 2006 or 2007.
    return StringDecoder._se_v1("").intern() + getType();
  }
}
