/*
 * Command type 7 carrying a name, an integer level and an enabled flag after BaseCommand2's
 * fields. Setters fill the fields before encode, and getters read them after decode. Both
 * serialization methods run BaseCommand2 first and then handle the three fields in the same order.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class SettingCommand
  extends BaseCommand2
{
  private boolean enabled = false;
  private int level = 0;
  private String name;
  
  /**
   * The type is fixed at 7; no constructor takes another type.
   */
  public SettingCommand()
  {
    super(7);
  }
  
  @Override
  public final void decode(BundleWrapper bundle)
  {
    super.decode(bundle);
    name = bundle.getString(StringDecoder._se_v1("").intern());
    // A missing level key decodes to 0, which matches the field's starting value.
    level = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
    enabled = bundle.getBoolean(StringDecoder._se_v1("").intern());
  }
  
  @Override
  public final void encode(BundleWrapper bundle)
  {
    super.encode(bundle);
    String nameValue = name;
    bundle.putString(StringDecoder._se_v1("").intern(), nameValue);
    int levelValue = level;
    bundle.putInt(StringDecoder._se_v1("").intern(), levelValue);
    boolean enabledValue = enabled;
    bundle.putBoolean(StringDecoder._se_v1("").intern(), enabledValue);
  }
  
  public final boolean getEnabled()
  {
    return enabled;
  }
  
  public final int getLevel()
  {
    return level;
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public final void setLevel(int level)
  {
    this.level = level;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
