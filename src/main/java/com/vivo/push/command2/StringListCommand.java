/*
 * Package-scoped command holding a list of strings, typed 2002 when the flag is true and 2003
 * otherwise. encode writes BaseCommand's keys and then the list, and decode reads them in the same
 * order.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;

public final class StringListCommand extends BaseCommand
{
  private ArrayList<String> items;
  
  public StringListCommand(boolean flag, String packageName, ArrayList<String> list)
  {
    super(flag ? 2002 : 2003, packageName);
    // The list is kept by reference, so changes the caller makes later appear in what encode
    // writes.
    items = list;
  }
  
  @Override
  public final void encode(BundleWrapper bundle)
  {
    super.encode(bundle);
    ArrayList<String> list = items;
    bundle.putStringArrayList(StringDecoder._se_v1("").intern(), list);
  }
  
  @Override
  public final void decode(BundleWrapper bundle)
  {
    super.decode(bundle);
    items = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern() + getType();
  }
}
