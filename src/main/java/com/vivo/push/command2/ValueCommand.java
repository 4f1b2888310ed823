/*
 * Message type 2013 carrying one string: the no-argument constructor leaves it null until decode,
 * and the other constructor sets it for encode.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;

public final class ValueCommand
  extends Message2
{
  private String content;
  
  public ValueCommand() {
    super(2013);
  }
  
  public ValueCommand(String content) {
    // Chains to the no-argument constructor so the type 2013 is set in one place.
    this();
    this.content = content;
  }
  
  @Override
  public final void decode(BundleWrapper bundle) {
    content = bundle.getString(StringDecoder._se_v1("").intern());
  }
  
  @Override
  public final void encode(BundleWrapper bundle) {
    String value = content;
    String key = StringDecoder._se_v1("").intern();
    bundle.putString(key, value);
  }
}
