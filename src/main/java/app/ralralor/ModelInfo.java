package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.yf;

public final class ModelInfo extends yf implements fg {
    static final ModelInfo DEFAULT_INSTANCE = new ModelInfo();
    int bitField0;
    int kind;
    private int version = 2;
    private String name = "";

    static {
        yf.n(ModelInfo.class, DEFAULT_INSTANCE);
    }

    private ModelInfo() {
    }

    public static ModelInfoBuilder newBuilder() {
        return (ModelInfoBuilder)DEFAULT_INSTANCE.v();
    }

    // Stores the kind number shifted down by one and marks it as set.
    static void setKind(ModelInfo message, int kind) {
        message.kind = kind - 1;
        message.bitField0 |= 1;
    }

    @Override
    protected final Object r(int method, Object arg1, Object arg2) {
        switch(method - 1) {
        case 0:
            return (byte) 1;
        case 1:
        default:
            return null;
        case 2:
            Object[] fieldInfo = new Object[]{"", "", KindVerifier.INSTANCE, "", ""};
            return yf.h(DEFAULT_INSTANCE, "", fieldInfo);
        case 3:
            return new ModelInfo();
        case 4:
            return new ModelInfoBuilder(null);
        case 5:
            return DEFAULT_INSTANCE;
        }
    }

}
