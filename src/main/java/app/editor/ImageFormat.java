/*
 * Declares PNG, TIFF and JPEG as singletons numbered 0, 1 and 2 in declaration order; fromOrdinal
 * turns a stored number back into the same constant, and nameOf gives the name that toString
 * prints.
 */
package app.editor;

public class ImageFormat {

  public static final ImageFormat PNG = new ImageFormat();
  public static final ImageFormat TIFF = new ImageFormat();
  public static final ImageFormat JPEG = new ImageFormat();

  private static int nextOrdinal = 0;
  private final int ordinal = nextOrdinal++;

  protected ImageFormat() {
  }

  /**
   * Returns the shared instances rather than new ones, so results can be compared with ==;
   * ordinals outside 0 to 2 throw.
   */
  public static ImageFormat fromOrdinal(int ordinal) {
    switch (ordinal) {
      case 0:
        return PNG;
      case 1:
        return TIFF;
      case 2:
        return JPEG;
      default:
        throw new IllegalArgumentException("Cannot create enum object from given int value " + ordinal);
    }
  }

  public static String nameOf(int ordinal) {
    switch (ordinal) {
      case 0:
        return "KFileTypePNG";
      case 1:
        return "KFileTypeTIFF";
      case 2:
        return "KFileTypeJPEG";
      default:
        throw new IllegalArgumentException("Cannot get enum name from given id " + ordinal);
    }
  }

  public int getOrdinal() {
    return ordinal;
  }

  @Override
  public String toString() {
    return nameOf(ordinal) + " (" + ordinal + ")";
  }

}
