package serialization;

/**
 * Extends IllegalArgumentException, so handlers catching that type also catch this one.
 */
public class SerializationException extends IllegalArgumentException {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
