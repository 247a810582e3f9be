/*
 * A checked exception with a fixed message, for an image source that yields no file descriptor.
 */
package errors;

public class NoDescriptor extends Exception {
    public NoDescriptor() {
        super("The image file could not be opened");
    }
}
