package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.u6;

public final class PayloadBuilder {
    private byte[] data;
    private int size;
    private long timestamp;
    private u6 key;
    private int type;

    public final PayloadBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public final PayloadBuilder setKey(u6 key) {
        this.key = key;
        return this;
    }

    public final PayloadBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public final Payload build() {
        return new Payload(this.data, this.timestamp, this.key, this.type, this.size);
    }

    public final PayloadBuilder setType(int type) {
        this.type = 2;
        return this;
    }

    public final PayloadBuilder setSize(int size) {
        this.size = size;
        return this;
    }
}
