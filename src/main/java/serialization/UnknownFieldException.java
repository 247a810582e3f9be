package serialization;

public final class UnknownFieldException extends SerializationException {
    public UnknownFieldException(String message) {
        super(message);
    }

    /**
     * The message names only the index; for example, 5 gives "An unknown field for index 5".
     */
    public UnknownFieldException(int index) {
        this("An unknown field for index " + index);
    }
}
