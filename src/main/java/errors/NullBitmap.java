/*
 * A checked exception with a fixed message, for a decode that produced no bitmap.
 */
package errors;

public class NullBitmap extends Exception {
    public NullBitmap() {
        super("The image could not be read into memory");
    }
}
