/*
 * A checked exception with a fixed message, raised by type for image data that fails to decode.
 */
package errors;

public class DecodeFailure extends Exception {
    public DecodeFailure() {
        super("The image could not be decoded");
    }
}
