package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Ff;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.yf;

public final class ResultWrapper extends yf implements fg {
  static final ResultWrapper DEFAULT_INSTANCE;
  private Object payload;
  private int bitField0;
  private byte memoizedIsInitialized;
  private Ff items;

  private ResultWrapper() {
    this.bitField0 = 0;
    this.memoizedIsInitialized = 2;
    this.items = yf.D();
  }

  static {
    ResultWrapper defaultInstance = new ResultWrapper();
    DEFAULT_INSTANCE = defaultInstance;
    yf.n(ResultWrapper.class, defaultInstance);
  }

  @Override
  protected final Object r(int method, Object arg1, Object arg2) {
    switch (method - 1) {
      case 0:
        return this.memoizedIsInitialized;
      case 1:
      default:
        this.memoizedIsInitialized = (byte)(arg1 == null ? 0 : 1);
        return null;
      case 2:
        Object[] fieldInfo = {"", "", "", com.google.android.gms.internal.mlkit_vision_text_bundled_common.S0_2.class};
        return yf.h(DEFAULT_INSTANCE, "", fieldInfo);
      case 3:
        return new ResultWrapper();
      case 4:
        return new ResultWrapperBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
    }
  }

}
