package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.sf;

public final class RecordWrapperC extends sf implements fg {
  RecordWrapperC(BaseRecordE marker) {
    super(CountMessage.DEFAULT_INSTANCE);
  }




}
