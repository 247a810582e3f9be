package bytes;

import util.Hex;

import java.util.Arrays;

/**
 * Immutable byte sequence. The constructor copies the given range, so later writes to the caller's
 * array do not show through.
 */
public final class Bytes {
    private final byte[] data;

    /**
     * A negative length fails at allocation, and a range past the array end fails in the copy.
     */
    private Bytes(byte[] data, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(data, offset, this.data, 0, length);
    }

    public static Bytes wrap(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("data must be non-null");
        }
        return wrapRange(bytes, 0, bytes.length);
    }

    public static Bytes wrapRange(byte[] bytes, int start, int length) {
        if (bytes == null) {
            throw new NullPointerException("data must be non-null");
        }
        return new Bytes(bytes, start, length);
    }

    public int size() {
        return this.data.length;
    }

    /**
     * Returns a new copy on each call, so callers cannot change the held bytes.
     */
    public byte[] toByteArray() {
        byte[] source = this.data;
        byte[] copy = new byte[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        return copy;
    }

    /**
     * Equality and hash follow content, so two instances wrapping {1, 2} from different arrays are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Bytes)) {
            return false;
        }
        return Arrays.equals(((Bytes) o).data, this.data);
    }

    public int hashCode() {
        return Arrays.hashCode(this.data);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Bytes(");
        sb.append(Hex.encode(this.data));
        sb.append(")");
        return sb.toString();
    }
}
