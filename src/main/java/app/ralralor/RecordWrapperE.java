package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.sf;

public final class RecordWrapperE extends sf implements fg {
  RecordWrapperE(BaseRecordC marker) {
    super(BaseRecordI.DEFAULT_INSTANCE);
  }



}
