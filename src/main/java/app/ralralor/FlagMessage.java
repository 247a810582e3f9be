package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.yf;

public final class FlagMessage extends yf implements fg {
  static final FlagMessage DEFAULT_INSTANCE;
  private int bitField0;
  private String title;
  private boolean enabled;

  private FlagMessage() {
    this.title = "";
  }

  static {
    FlagMessage flagMessage = new FlagMessage();
    DEFAULT_INSTANCE = flagMessage;
    yf.n(FlagMessage.class, flagMessage);
  }

  @Override
  protected final Object r(int method, Object arg1, Object arg2) {
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 1:
      default:
        return null;
      case 2:
        Object[] fieldInfo = {"", "", ""};
        return yf.h(DEFAULT_INSTANCE, "", fieldInfo);
      case 3:
        return new FlagMessage();
      case 4:
        return new FlagMessageBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
    }
  }
}
