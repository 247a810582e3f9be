package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.uf;

public final class RecordWrapperA extends uf implements fg {
  RecordWrapperA(BaseRecordA marker) {
    super(BaseRecordD.DEFAULT_INSTANCE);
  }



}
