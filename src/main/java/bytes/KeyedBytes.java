package bytes;

import access.SecretKeyAccess;

public final class KeyedBytes {
    private final Bytes bytes;

    private KeyedBytes(Bytes data) {
        this.bytes = data;
    }

    /**
     * A null access is rejected before any copy is made; null data then throws from Bytes.wrap.
     */
    public static KeyedBytes create(byte[] data, SecretKeyAccess access) {
        if (access == null) {
            throw new NullPointerException("SecretKeyAccess required");
        }
        return new KeyedBytes(Bytes.wrap(data));
    }

    public int size() {
        return this.bytes.size();
    }
}
