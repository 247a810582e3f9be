// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common, not served on Maven Central):
// only fromBitmap; it holds nothing, since the face and text stand-ins look at no pixels.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
  public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
    return new InputImage();
  }
}
