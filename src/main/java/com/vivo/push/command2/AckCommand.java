/*
 * Message type 101 with no payload: decode and encode leave the bundle untouched, and toString
 * returns an interned string from StringDecoder.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;

public final class AckCommand
  extends Message2
{
  public AckCommand()
  {
    super(101);
  }
  
  @Override
  public final void decode(BundleWrapper bundle) {}
  
  @Override
  public final void encode(BundleWrapper bundle) {}
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
