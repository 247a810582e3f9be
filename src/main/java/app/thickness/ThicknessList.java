package app.thickness;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ThicknessList extends p2.c_2 {
    public ThicknessList() {
    }

    public static void finishList(p2.b_2 builder, int offset) {
        builder.f(0, offset, 0);
    }

    public static int createIdVector(p2.b_2 builder, int[] data) {
        builder.x(4, data.length, 4);
        for(int i = data.length - 1; i >= 0; --i) {
            builder.e(data[i]);
        }

        return builder.j();
    }

    public static int endList(p2.b_2 builder) {
        int _o = builder.i();
        return _o;
    }

    public static ThicknessList getRootAsThicknessList(ByteBuffer _bb) {
        return getRootAsThicknessList(_bb, new ThicknessList());
    }

    public static ThicknessList getRootAsThicknessList(ByteBuffer _bb, ThicknessList obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj).initList(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public static void startList(p2.b_2 builder) {
        builder.w(1);
    }

    public ThicknessList initList(int offset, ByteBuffer bb) {
        initListAt(offset, bb);
        return this;
    }

    public void initListAt(int offset, ByteBuffer bb) {
        this.c(offset, bb);
    }

    public int getCount() {
        int o = this.b(4);
        return o != 0 ? this.e(o) : 0;
    }

    public ThicknessEntry.Builder getEntries() {
        return getEntries(new ThicknessEntry.Builder());
    }

    public ThicknessEntry.Builder getEntries(ThicknessEntry.Builder obj) {
        int o = this.b(4);
        return o != 0 ? obj.initBuilder(this.d(o), 4, this.b) : null;
    }

}
