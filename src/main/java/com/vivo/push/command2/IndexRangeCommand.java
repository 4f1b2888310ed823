/*
 * Command type 12 carrying a start and end index after BaseCommand2's fields; both start at -1.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class IndexRangeCommand
  extends BaseCommand2
{
  private int endIndex = -1;
  private int startIndex = -1;
  
  public IndexRangeCommand()
  {
    super(12);
  }
  
  public final int getEndIndex()
  {
    return endIndex;
  }
  
  public final int getStartIndex()
  {
    return startIndex;
  }
  
  @Override
  public final void decode(BundleWrapper bundle)
  {
    super.decode(bundle);
    // The current field value is the default, so a bundle without the key leaves the index as it
    // was, for example -1 on a new object.
    int i = startIndex;
    i = bundle.getInt(StringDecoder._se_v1("").intern(), i);
    startIndex = i;
    i = endIndex;
    i = bundle.getInt(StringDecoder._se_v1("").intern(), i);
    endIndex = i;
  }
  
  @Override
  public final void encode(BundleWrapper bundle)
  {
    // Written after the superclass keys, in the order decode reads them.
    super.encode(bundle);
    int i = startIndex;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
    i = endIndex;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
