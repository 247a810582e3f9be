// Stand-in for ML Kit's FaceContour (com.google.mlkit:face-detection, not served on Maven Central):
// the FACE type and the contour's points; the stand-in detector finds no faces, so none is ever made.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

public abstract class FaceContour {
  public static final int FACE = 1;

  public abstract List<PointF> getPoints();
}
