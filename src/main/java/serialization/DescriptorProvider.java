package serialization;

import modules.SerializerModule;

/**
 * Exposes the SerializerModule that this object works with.
 */
public interface DescriptorProvider {
    SerializerModule getModule();
}
