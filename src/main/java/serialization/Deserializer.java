package serialization;

import codec.Decoder;
import descriptors.Descriptor;

/**
 * Reads a value from a Decoder in the shape that getDescriptor describes.
 */
public interface Deserializer {
    Object deserialize(Decoder decoder);

    Descriptor getDescriptor();
}
