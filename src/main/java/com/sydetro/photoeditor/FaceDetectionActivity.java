/*
 * Runs ML Kit face detection on a bitmap and extracts face outline points. detectFaces blocks
 * until the detection task finishes and returns the faces found, and getFaceContourPoints turns
 * one face's FACE contour into an array.
 */
package com.sydetro.photoeditor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.List;

public class FaceDetectionActivity {

  /**
   * Returns null both when the face has no FACE contour and when that contour has no points; the
   * array holds the same PointF objects as the list.
   */
  public static PointF[] getFaceContourPoints(Face face) {
    PointF[] rv;
    FaceContour contour;
    contour = face.getContour(FaceContour.FACE);
    if (contour == null) {
      return null;
    }

    List<PointF> listPoints = contour.getPoints();
    int size = listPoints.size();
    if (size == 0) {
      return null;
    }

    rv = new PointF[size];
    for (int i = 0; i < size; ++i) {
      rv[i] = listPoints.get(i);
    }
    return rv;
  }

  /**
   * Builds a new detector on each call in accurate mode with all contours and a very small minimum
   * face size, and closes it after the result is read.
   */
  public static Face[] detectFaces(Bitmap img) {
    FaceDetectorOptions options = new FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL).setMinFaceSize(0.0001f).build();

    FaceDetector detector = FaceDetection.getClient(options);
    // Rotation 0 is passed, so the bitmap is analysed as it is laid out.
    InputImage inputImg = InputImage.fromBitmap(img, 0);
    Task<List<Face>> task = detector.process(inputImg);
    // Spins on the calling thread until task.isComplete() returns true.
    while (!task.isComplete()) {
    }
    // Task.getResult throws if the detection task failed.
    List<Face> listFaces = task.getResult();
    detector.close();
    int size = listFaces.size();
    if (size > 0) {
      Face[] rv = new Face[size];
      for (int i = 0; i < size; ++i) {
        rv[i] = listFaces.get(i);
      }
      return rv;
    }
    // No faces gives null, not an empty array.
    return null;
  }
}
