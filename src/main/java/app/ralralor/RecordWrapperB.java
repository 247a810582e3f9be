package app.ralralor;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fg;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.sf;

public final class RecordWrapperB extends sf implements fg {
  RecordWrapperB(BaseRecordB marker) {
    super(TokenList.DEFAULT_INSTANCE);
  }



}
