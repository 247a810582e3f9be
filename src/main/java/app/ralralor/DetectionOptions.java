package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Ff;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.G5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xb;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.yf;

public final class DetectionOptions extends yf implements fg {
  static final DetectionOptions DEFAULT_INSTANCE;
  private int bitField0;
  private G5 detector;
  private xb threshold;
  private String label;
  private Ff tags;
  private Ff scores;
  private Ff boxes;

  private DetectionOptions() {
    this.label = "";
    this.tags = yf.D();
    this.scores = yf.D();
    this.boxes = yf.D();
  }

  static {
    DetectionOptions detectionOptions = new DetectionOptions();
    DEFAULT_INSTANCE = detectionOptions;
    yf.n(DetectionOptions.class, detectionOptions);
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
        Object[] fieldInfo = {"", "", "", "", "", "", ""};
        return yf.h(DEFAULT_INSTANCE, "", fieldInfo);
      case 3:
        return new DetectionOptions();
      case 4:
        return new DetectionOptionsBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
    }
  }
}
