/*
 * Carries three mutable settings and copies them into a new HashMap under fixed keys, one entry
 * each, so later changes to the fields do not update a map already returned.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.HashMap;

public final class ConfigSnapshot {
  public boolean enabled;
  public String name;
  public String value;

  public ConfigSnapshot(boolean enabled, String name, String value) {
    this.enabled = enabled;
    this.name = name;
    this.value = value;
  }

  public final HashMap<String, Object> toMap() {
    HashMap<String, Object> result = new HashMap<>();
    result.put(StringDecryptor._se_v1("").intern(), enabled);
    result.put(StringDecryptor._se_v1("").intern(), name);
    result.put(StringDecryptor._se_v1("").intern(), value);
    return result;
  }
}
