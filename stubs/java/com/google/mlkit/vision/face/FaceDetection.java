// Stand-in for ML Kit's FaceDetection (com.google.mlkit:face-detection, not served on Maven Central):
// its client detects nothing: every image gets an already completed Task with an empty face list.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FaceDetection {
  public static FaceDetector getClient(FaceDetectorOptions options) {
    return image -> Tasks.forResult(Collections.emptyList());
  }
}
