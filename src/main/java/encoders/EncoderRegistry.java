package encoders;

import config.EncoderConfig;
import encoding.ValueEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects per-class encoders. Types with no registered encoder go to UnsupportedTypeEncoder,
 * which throws.
 */
public final class EncoderRegistry implements EncoderConfig {
    private static final ValueEncoder DEFAULT_ENCODER;
    public static final int DEFAULT_FLAGS;
    private final Map encoders = new HashMap();
    private final Map valueEncoders = new HashMap();
    private final ValueEncoder fallbackEncoder = DEFAULT_ENCODER;

    static {
        DEFAULT_FLAGS = 0;
        DEFAULT_ENCODER = UnsupportedTypeEncoder.INSTANCE;
    }

    @Override
    public final EncoderConfig registerEncoder(Class cls, ValueEncoder encoder) {
        // A later registration for the same class replaces the earlier one and drops any value
        // encoder for that class.
        this.encoders.put(cls, encoder);
        this.valueEncoders.remove(cls);
        return this;
    }

    /**
     * The maps are copied, so registrations made after build do not affect the built encoder.
     */
    public final ProtoEncoder build() {
        return new ProtoEncoder(new HashMap(this.encoders), new HashMap(this.valueEncoders), this.fallbackEncoder);
    }
}
