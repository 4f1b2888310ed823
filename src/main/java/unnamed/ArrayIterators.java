package unnamed;

import java.util.Iterator;

/** {@link Iterator} adapter for arrays. */
public final class ArrayIterators {
  
  public static final <T> Iterator<T> arrayIterator(T[] array) {
    return new ArrayIterator<>(array);
  }
}
