package analytics.consent;

public abstract class ObjectEquality {
  /**
   * Null-safe equality: two nulls are equal, and null against non-null is not.
   */
  public static boolean areEqual(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

}
