/*
 * Wraps the root FlatBuffers table of the thickness data, whose only field, slot 0, is a vector of
 * offsets to ThicknessEntry tables. Writers first build the entry tables, then the vector with
 * createEntriesVector, and only then call startList, addEntries and endList in that order. Readers
 * begin at getRootAsThicknessList and walk the vector through getCount and getEntries.
 */
package app.thickness;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ThicknessList extends Table {
    public ThicknessList() {
    }

    public static void addEntries(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static int createEntriesVector(FlatBufferBuilder builder, int[] data) {
        // Each element is a 4-byte offset aligned to 4. The builder fills its buffer from back to
        // front, so the offsets are added in reverse to keep data[0] as element 0.
        builder.startVector(4, data.length, 4);
        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int endList(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static ThicknessList getRootAsThicknessList(ByteBuffer _bb) {
        return getRootAsThicknessList(_bb, new ThicknessList());
    }

    public static ThicknessList getRootAsThicknessList(ByteBuffer _bb, ThicknessList obj) {
        // FlatBuffers data is little-endian, and the 4 bytes at the position hold the root table's
        // offset relative to that position.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj).initList(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public static void startList(FlatBufferBuilder builder) {
        // One field slot, used for the entries vector.
        builder.startTable(1);
    }

    public ThicknessList initList(int offset, ByteBuffer bb) {
        initListAt(offset, bb);
        return this;
    }

    public void initListAt(int offset, ByteBuffer bb) {
        this.__reset(offset, bb);
    }

    public int getCount() {
        int o = this.__offset(4);
        // An absent vector counts as 0 entries, which matches the null that getEntries returns.
        return o != 0 ? this.__vector_len(o) : 0;
    }

    public ThicknessEntry.Vector getEntries() {
        return getEntries(new ThicknessEntry.Vector());
    }

    public ThicknessEntry.Vector getEntries(ThicknessEntry.Vector obj) {
        int o = this.__offset(4);
        // Returns null when the vector was never written; 4 is the size of each stored table
        // offset.
        return o != 0 ? obj.initVector(this.__vector(o), 4, this.bb) : null;
    }

}
