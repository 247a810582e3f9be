// Stand-in for ML Kit's Face (com.google.mlkit:face-detection, not served on Maven Central):
// only the contour getter; the stand-in detector finds no faces, so none is ever made.
package com.google.mlkit.vision.face;

public abstract class Face {
  public abstract FaceContour getContour(int contourType);
}
