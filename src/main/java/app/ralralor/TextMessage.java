package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Ff;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.yf;

public final class TextMessage extends yf implements fg {
  static final TextMessage DEFAULT_INSTANCE;
  private int bitField0;
  private String text;
  private Ff lines;
  private boolean flagged;

  private TextMessage() {
    this.text = "";
    this.lines = yf.D();
  }

  static {
    TextMessage textMessage = new TextMessage();
    DEFAULT_INSTANCE = textMessage;
    yf.n(TextMessage.class, textMessage);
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
        Object[] fieldInfo = {"", "", "", ""};
        return yf.h(DEFAULT_INSTANCE, "", fieldInfo);
      case 3:
        return new TextMessage();
      case 4:
        return new RecordWrapperD(null);
      case 5:
        return DEFAULT_INSTANCE;
    }
  }
}
