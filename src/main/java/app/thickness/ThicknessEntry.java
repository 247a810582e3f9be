/*
 * Writes and reads one FlatBuffers table that holds an int id in slot 0 and a float thickness in
 * slot 1. The static add methods build the table inside a builder, and the getters read it back
 * from a ByteBuffer. The nested Vector finds the n-th table in a vector of table offsets.
 */
package app.thickness;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class ThicknessEntry extends Table {
    public static void addId(FlatBufferBuilder builder, int value) {
        // A value equal to the default 0 is left out of the buffer unless the builder forces
        // defaults; getId still reads it back as 0.
        builder.addInt(0, value, 0);
    }

    public static void addThickness(FlatBufferBuilder builder, float value) {
        builder.addFloat(1, value, 0.0D);
    }

    public static int endEntry(FlatBufferBuilder builder) {
        // Returns the table's offset in the builder, and the caller collects it for the entries
        // vector. It must close a matching startTable(2).
        return builder.endTable();
    }

    public ThicknessEntry initEntry(int index, ByteBuffer bb) {
        this.initEntryAt(index, bb);
        return this;
    }

    public void initEntryAt(int offset, ByteBuffer bb) {
        this.__reset(offset, bb);
    }

    public int getId() {
        // Vtable offset 4 maps to slot 0 and 6 to slot 1. __offset yields 0 when the field was
        // never written, so the default comes back instead.
        int offset = this.__offset(4);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public float getThickness() {
        int offset = this.__offset(6);
        return offset != 0 ? this.bb.getFloat(offset + this.bb_pos) : 0.0F;
    }

    public static final class Vector extends BaseVector {
        public Vector initVector(int offset, int elementSize, ByteBuffer bb) {
            this.__reset(offset, elementSize, bb);
            return this;
        }

        public ThicknessEntry getEntry(int index) {
            ThicknessEntry entry = new ThicknessEntry();
            return this.assignEntry(entry, index);
        }

        public ThicknessEntry assignEntry(ThicknessEntry entry, int offset) {
            // The offset parameter is really an element index: __element turns it into the
            // position of the stored offset, and __indirect follows that offset to the table's
            // start.
            int intOffset = __element(offset);
            return entry.initEntry(Table.__indirect(intOffset, this.bb), this.bb);
        }
    }
}
