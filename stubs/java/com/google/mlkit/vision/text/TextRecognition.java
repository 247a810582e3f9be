// Stand-in for ML Kit's TextRecognition (com.google.mlkit:text-recognition, not served on Maven
// Central): its client recognizes nothing: every image gets an already completed Task with an
// empty Text (no blocks).
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.Collections;

public class TextRecognition {
  public static TextRecognizer getClient(TextRecognizerOptions options) {
    return image -> Tasks.forResult(new Text("", Collections.emptyList()));
  }
}
