/*
 * Extends BitmapFactory decode options with a rotation, an extension and an image type code, and
 * maps type codes to file extensions and MIME types.
 */
package com.sydetro.photoeditor;

import android.graphics.BitmapFactory;

import app.editor.ImageFormat;

public class ImageOptions extends BitmapFactory.Options {
  public static final int KPixTypeUndefined = -1;
  public static final int KPixTypeJPG = 401;
  public static final int KPixTypePNG = 402;
  public static final int KPixTypeTIFF = 403;
  public static final int KPixTypeRAW = 404;
  public static final int KPixTypeOthers = 405;

  public int rotation = 0;
  public String extension;
  /**
   * Stays KPixTypeUndefined until setImageType is called.
   */
  private int imageType = KPixTypeUndefined;

  public ImageOptions() {
    super();
  }

  /**
   * Any code other than JPG, PNG or TIFF, including RAW and Others, falls back to ".jpg".
   */
  public static String getExtensionByFormat(int fmt) {
    switch (fmt) {
      case KPixTypeJPG:
        return ".jpg";
      case KPixTypePNG:
        return ".png";
      case KPixTypeTIFF:
        return ".tiff";
      default:
        return ".jpg";
    }
  }

  /**
   * Only PNG and TIFF map to their own codes; every other format, null included, gives
   * KPixTypeJPG.
   */
  public static int getFormatFromEIFileType(ImageFormat fileType) {
    if (fileType == ImageFormat.PNG) {
      return KPixTypePNG;
    } else if (fileType == ImageFormat.TIFF) {
      return KPixTypeTIFF;
    }

    return KPixTypeJPG;
  }

  /**
   * Unmatched codes fall back to image/jpeg.
   */
  public static String getMimeTypeByFormat(int fmt) {
    switch (fmt) {
      case KPixTypeJPG:
        return "image/jpeg";
      case KPixTypePNG:
        return "image/png";
      case KPixTypeTIFF:
        return "image/tiff";
      default:
        return "image/jpeg";
    }
  }

  public int getImageType() {
    return imageType;
  }

  public void setImageType(int imageType) {
    this.imageType = imageType;
  }
}
