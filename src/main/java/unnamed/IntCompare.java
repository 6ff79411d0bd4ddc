package unnamed;

/**
 * Compares two ints, returning -1, 0 or 1.
 */
public final class IntCompare {
  /**
   * Avoids subtraction, which overflows, for example for Integer.MIN_VALUE and 1. The result is
   * always exactly -1, 0 or 1.
   */
  public static int compareInts(int x, int y) {
    return x < y ? -1 : x == y ? 0 : 1;
  }
}
