package serialization;

import codec.Encoder;
import descriptors.Descriptor;

/**
 * Writes a value to an Encoder in the shape that getDescriptor describes.
 */
public interface Serializer {
    Descriptor getDescriptor();

    void serialize(Encoder encoder, Object value);
}
