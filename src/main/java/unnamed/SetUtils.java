/*
 * Wraps Collections.singleton and returns the immutable one-element set through a raw-typed local
 * after an Assertions null check.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.Collections;
import java.util.Set;

public class SetUtils {
  public static final <T> Set<T> singleton(T element) {
    Set set = Collections.singleton(element);
    Assertions.checkExpressionNotNull(set, StringDecryptor._se_v1("").intern());
    return set;
  }
}
