package serialization;

import descriptors.Descriptor;

/**
 * Joins Serializer and Deserializer under one getDescriptor, which serves both directions.
 */
public interface SerialCodec extends Serializer, Deserializer {
    @Override
    Descriptor getDescriptor();
}
