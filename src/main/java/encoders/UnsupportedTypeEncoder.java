package encoders;

import encoding.EncodingException;
import encoding.ValueEncoder;

/**
 * Fallback encoder. Any value that reaches it throws EncodingException naming its class, and a
 * null value throws NullPointerException.
 */
public final class UnsupportedTypeEncoder implements ValueEncoder {
    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    private UnsupportedTypeEncoder() {
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        int flags = EncoderRegistry.DEFAULT_FLAGS;
        throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(value.getClass().getCanonicalName())));
    }
}
