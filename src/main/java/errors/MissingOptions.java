/*
 * A checked exception with a fixed message, for an image whose bounds and MIME type are
 * unavailable.
 */
package errors;

public class MissingOptions extends Exception {
    public MissingOptions() {
        super("The image size and type could not be read");
    }
}
