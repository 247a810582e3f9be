/*
 * Declares four hint-position singletons numbered 0 to 3 in declaration order by a shared counter,
 * and maps those numbers to K-prefixed names for toString; nameOf throws IllegalArgumentException
 * for any ordinal outside 0 to 3.
 */
package app.editor;

public class HintPosition {

  public static final HintPosition AutoHint = new HintPosition();
  public static final HintPosition LeftSideHint = new HintPosition();
  public static final HintPosition RightSideHint = new HintPosition();
  public static final HintPosition OffHint = new HintPosition();

  private static int nextOrdinal = 0;
  private final int ordinal = nextOrdinal++;

  protected HintPosition() {
  }

  public static String nameOf(int ordinal) {
    switch (ordinal) {
      case 0:
        return "KAutoHint";
      case 1:
        return "KLeftSideHint";
      case 2:
        return "KRightSideHint";
      case 3:
        return "KOffHint";
      default:
        throw new IllegalArgumentException("Cannot get enum name from given id " + ordinal);
    }
  }

  public int getOrdinal() {
    return ordinal;
  }

  @Override
  public String toString() {
    // For example, OffHint prints as "KOffHint (3)".
    return nameOf(ordinal) + " (" + ordinal + ")";
  }
}
