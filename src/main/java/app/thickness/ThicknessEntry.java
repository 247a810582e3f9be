package app.thickness;

import java.nio.ByteBuffer;

public final class ThicknessEntry extends p2.c_2 {
    public static void addId(p2.b_2 builder, int value) {
        builder.d(0, value, 0);
    }

    public static void addThickness(p2.b_2 builder, float value) {
        builder.b(1, value, 0.0D);
    }

    public static int endEntry(p2.b_2 builder) {
        return builder.i();
    }

    public ThicknessEntry initEntry(int index, ByteBuffer bb) {
        this.initEntryAt(index, bb);
        return this;
    }

    public void initEntryAt(int offset, ByteBuffer bb) {
        this.c(offset, bb);
    }

    public int getId() {
        int offset = this.b(4);
        return offset != 0 ? this.b.getInt(offset + this.a) : 0;
    }

    public float getThickness() {
        int offset = this.b(6);
        return offset != 0 ? this.b.getFloat(offset + this.a) : 0.0F;
    }

    public static final class Builder extends p2.a_2 {
        public Builder initBuilder(int offset, int type, ByteBuffer bb) {
            this.b(offset, type, bb);
            return this;
        }

        public ThicknessEntry getEntry(int index) {
            ThicknessEntry entry = new ThicknessEntry();
            return this.assignEntry(entry, index);
        }

        public ThicknessEntry assignEntry(ThicknessEntry entry, int offset) {
            int intOffset = a(offset);
            return entry.initEntry(p2.c_2.a(intOffset, this.d), this.d);
        }
    }
}
