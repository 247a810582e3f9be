// Stand-in for ML Kit's Latin-script TextRecognizerOptions (com.google.mlkit:text-recognition, not
// served on Maven Central): only DEFAULT_OPTIONS, which the stand-in recognizer ignores.
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
  public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();
}
