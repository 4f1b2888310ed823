/*
 * Command type 2016 carrying a minimum and a maximum integer after BaseCommand2's fields.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class ValueRangeCommand
  extends BaseCommand2
{
  private int maxValue = -1;
  private int minValue = -1;
  
  public ValueRangeCommand()
  {
    super(2016);
  }
  
  @Override
  public final void decode(BundleWrapper bundle)
  {
    super.decode(bundle);
    String key = StringDecoder._se_v1("").intern();
    // A missing key decodes to 1, not to the -1 the fields start with, so after decode a bound is
    // -1 only if the bundle holds -1.
    minValue = bundle.getInt(key, 1);
    key = StringDecoder._se_v1("").intern();
    maxValue = bundle.getInt(key, 1);
  }
  
  @Override
  public final void encode(BundleWrapper bundle)
  {
    super.encode(bundle);
    // Both bounds are written as they stand, with no check that the minimum is at most the
    // maximum.
    int i = minValue;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
    i = maxValue;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
  }
  
  public final int getMaxValue()
  {
    return maxValue;
  }
  
  public final int getMinValue()
  {
    return minValue;
  }
}
