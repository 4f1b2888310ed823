/*
 * Message of type 0 with no payload: decode and encode ignore the bundle, and toString returns an
 * interned string from StringDecoder.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;

public final class EmptyCommand
  extends Message2
{
  public EmptyCommand()
  {
    super(0);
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
