package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.sf;

public final class RecordWrapperD extends sf implements fg {
  RecordWrapperD(BaseRecordB marker) {
    super(TextMessage.DEFAULT_INSTANCE);
  }



}
