/*
 * Command type 9 with no fields of its own: decode and encode pass straight to BaseCommand2, so it
 * carries only the base payload.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class SimpleCommand
  extends BaseCommand2
{
  public SimpleCommand()
  {
    super(9);
  }
  
  @Override
  public final void decode(BundleWrapper bundle)
  {
    super.decode(bundle);
  }
  
  @Override
  public final void encode(BundleWrapper bundle)
  {
    super.encode(bundle);
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
