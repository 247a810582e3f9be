package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Ff;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.yf;

public final class CountMessage extends yf implements fg {
    static final CountMessage DEFAULT_INSTANCE = new CountMessage();
    private int bitField0;
    private long count;
    private Ff meta = yf.D();

    private CountMessage() {
    }

    static {
        yf.n(CountMessage.class, DEFAULT_INSTANCE);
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
            Object[] fieldInfo = new Object[]{"", "", ""};
            return yf.h(DEFAULT_INSTANCE, "", fieldInfo);
        case 3:
            return new CountMessage();
        case 4:
            return new RecordWrapperC(null);
        case 5:
            return DEFAULT_INSTANCE;
        }
    }

}
