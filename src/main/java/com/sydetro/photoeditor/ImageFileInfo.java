/*
 * Holds one image's name, file descriptor, path and decode options, plus URIs, EXIF, XMP and
 * picker settings. Type, size and extension are read from the ImageOptions instance passed in, so
 * later changes to that object show through here.
 */
package com.sydetro.photoeditor;

import android.net.Uri;

import app.editor.ImageSource;

public class ImageFileInfo {
  /**
   * Value used for a missing file descriptor.
   */
  public static final int FD_EMPTY = -1;
  private final String mName;
  private final int mFileDescriptor;
  private Uri mInputImageUri;
  private int mXmp;
  private int mExifData;
  private ImageSource mPickerOption;
  private Uri mSavedImageUri;
  private Uri mModifyOriginalUri;
  private final String mImagePath;
  private final ImageOptions mOptions;

  /**
   * This constructor leaves the URIs and picker option null and the EXIF and XMP values at 0.
   */
  public ImageFileInfo(String name, int fd, String path, ImageOptions options) {
    mName = name;
    mFileDescriptor = fd;
    mImagePath = path;
    mOptions = options;
  }

  public ImageFileInfo(Uri inputImageUri, String name, int fd, String path, ImageOptions options, int exif,
      int xmp) {
    this(name, fd, path, options);

    mInputImageUri = inputImageUri;
    mExifData = exif;
    mXmp = xmp;
  }

  public int getEXIF() {
    return mExifData;
  }

  /**
   * Gives ".jpeg" for JPG and for every unmatched type, whereas ImageOptions.getExtensionByFormat
   * gives ".jpg".
   */
  public String getExtension() {
    switch (mOptions.getImageType()) {
      case ImageOptions.KPixTypeJPG:
        return ".jpeg";
      case ImageOptions.KPixTypePNG:
        return ".png";
      case ImageOptions.KPixTypeTIFF:
        return ".tiff";
      default:
        return ".jpeg";
    }
  }

  public int getFileDescriptor() {
    return mFileDescriptor;
  }

  public String getImageName() {
    return mName;
  }

  public Uri getInputImageUri() {
    return mInputImageUri;
  }

  public Uri getModifyOriginalUri() {
    return mModifyOriginalUri;
  }

  /**
   * Returns the same field as getImageName.
   */
  public String getName() {
    return mName;
  }

  public ImageOptions getOptions() {
    return mOptions;
  }

  /**
   * Reads outHeight, which BitmapFactory fills when a decode runs with these options.
   */
  public int getOriginalHeight() {
    return mOptions.outHeight;
  }

  public int getOriginalWidth() {
    return mOptions.outWidth;
  }

  public String getPath() {
    return mImagePath;
  }

  public ImageSource getPickerOption() {
    return mPickerOption;
  }

  public Uri getSavedImageUri() {
    return mSavedImageUri;
  }

  public int getType() {
    return mOptions.getImageType();
  }

  public int getXMP() {
    return mXmp;
  }

  public void setInputImageUri(Uri inputImageUri) {
    mInputImageUri = inputImageUri;
  }

  public void setModifyOriginalUri(Uri modifyOriginalUri) {
    mModifyOriginalUri = modifyOriginalUri;
  }

  public void setPickerOption(ImageSource pickerOption) {
    mPickerOption = pickerOption;
  }

  public void setSavedImageUri(Uri savedImageUri) {
    mSavedImageUri = savedImageUri;
  }
}
