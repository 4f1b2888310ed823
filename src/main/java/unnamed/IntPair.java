/*
 * An immutable pair of ints in which each component is -1 or non-negative, with shared UNSET and
 * ZERO instances and value-based equality.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

public final class IntPair {

  public static final IntPair UNSET = new IntPair(-1, -1);

  public static final IntPair ZERO = new IntPair(0, 0);

  public final int first;

  public final int second;

  public IntPair(int first, int second) {
    // Rejects any component below -1, so -1 is the only negative value allowed.
    Preconditions.checkArgument((first == -1 || first >= 0) && (second == -1 || second >= 0));
    this.first = first;
    this.second = second;
  }

  public int getSecond() {
    return second;
  }

  public int getFirst() {
    return first;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    if (!(obj instanceof IntPair)) {
      return false;
    }

    IntPair other = (IntPair) obj;
    return first == other.first && second == other.second;
  }

  @Override
  public int hashCode() {
    // Rotate first by 16 bits and combine it with second.
    int swappedComponents = (first << 16) | (first >>> 16);
    // For example, first 1 and second 2 give 65536 from the rotation, and XOR with 2 yields 65538.
    return second ^ swappedComponents;
  }

  @Override
  public String toString() {
    return first + StringDecryptor._se_v1("").intern() + second;
  }
}
