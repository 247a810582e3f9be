package encoders;

import encoding.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class ProtoEncoder {
    private final ValueEncoder fallbackEncoder;
    private final Map encoders;
    private final Map valueEncoders;

    ProtoEncoder(Map encoders, Map valueEncoders, ValueEncoder fallbackEncoder) {
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * An IOException is dropped, and whatever was written up to that point is returned.
     * ByteArrayOutputStream itself does not throw it.
     */
    public final byte[] encode(Object obj) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            new ProtoWriter(byteArrayOutputStream, this.encoders, this.valueEncoders, this.fallbackEncoder).write(obj);
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }
}
