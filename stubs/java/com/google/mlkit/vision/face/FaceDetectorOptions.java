// Stand-in for ML Kit's FaceDetectorOptions (com.google.mlkit:face-detection, not served on Maven
// Central): the builder takes the settings the app passes; the stand-in detector ignores them.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
  public static final int PERFORMANCE_MODE_ACCURATE = 2;
  public static final int CONTOUR_MODE_ALL = 2;

  public static class Builder {
    public Builder setPerformanceMode(int performanceMode) {
      return this;
    }

    public Builder setContourMode(int contourMode) {
      return this;
    }

    public Builder setMinFaceSize(float minFaceSize) {
      return this;
    }

    public FaceDetectorOptions build() {
      return new FaceDetectorOptions();
    }
  }
}
