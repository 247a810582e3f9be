// Stand-in for ML Kit's Text, the text recognition result (com.google.mlkit:text-recognition, not
// served on Maven Central): the recognized text and its blocks; blocks and lines are only declared,
// since the stand-in recognizer finds no text.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

public class Text {
  private final String text;
  private final List<TextBlock> textBlocks;

  public Text(String text, List<TextBlock> textBlocks) {
    this.text = text;
    this.textBlocks = textBlocks;
  }

  public String getText() {
    return text;
  }

  public List<TextBlock> getTextBlocks() {
    return textBlocks;
  }

  public abstract static class TextBlock {
    public abstract String getText();

    public abstract String getRecognizedLanguage();

    public abstract Rect getBoundingBox();

    public abstract List<Line> getLines();
  }

  public abstract static class Line {
    public abstract String getText();

    public abstract String getRecognizedLanguage();

    public abstract Rect getBoundingBox();
  }
}
