/*
 * Command type 8 holding a list of tags after BaseCommand2's fields; decode fills the list from
 * the bundle and getTags hands it out.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;

public final class TagsCommand
  extends BaseCommand2
{
  private ArrayList<String> tags;
  
  public TagsCommand()
  {
    super(8);
  }
  
  @Override
  public final void decode(BundleWrapper bundle)
  {
    super.decode(bundle);
    tags = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
  }
  
  @Override
  public final void encode(BundleWrapper bundle)
  {
    super.encode(bundle);
    ArrayList<String> list = tags;
    bundle.putStringArrayList(StringDecoder._se_v1("").intern(), list);
  }
  
  public final ArrayList<String> getTags()
  {
    // Returns the stored list itself, so callers share it; it stays null until decode assigns it.
    return tags;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
