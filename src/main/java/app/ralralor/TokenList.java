package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Ff;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.yf;

public final class TokenList extends yf implements fg {
    static final TokenList DEFAULT_INSTANCE = new TokenList();
    private Ff tokens = yf.D();

    private TokenList() {
    }

    static {
        yf.n(TokenList.class, DEFAULT_INSTANCE);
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
            Object[] fieldInfo = new Object[]{"", TextMessage.class};
            return yf.h(DEFAULT_INSTANCE, "", fieldInfo);
        case 3:
            return new TokenList();
        case 4:
            return new RecordWrapperB(null);
        case 5:
            return DEFAULT_INSTANCE;
        }
    }

}
