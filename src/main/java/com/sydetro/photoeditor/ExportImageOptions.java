/*
 * Stores export settings in a map keyed by each ExportSetting's ordinal, with typed setters that
 * return the object for chaining and typed getters that cast the stored value back. A value must
 * be read with the getter matching the type it was set with, and containsValue tells whether a key
 * is present before reading it.
 */
package com.sydetro.photoeditor;

import app.editor.ExportSetting;
import app.editor.ImageFormat;

import java.util.HashMap;

public class ExportImageOptions {
  /**
   * Values are boxed; setting the same key again replaces the earlier value, whatever its type.
   */
  final HashMap<Integer, Object> mOptions;

  public ExportImageOptions() {
    mOptions = new HashMap<Integer, Object>();
  }

  public boolean containsValue(ExportSetting serviceOptionName) {
    return mOptions.containsKey(serviceOptionName.getOrdinal());
  }

  /**
   * A missing key yields null, and unboxing it throws NullPointerException; a value of another
   * type throws ClassCastException. The other primitive getters behave the same way.
   */
  public boolean getBoolean(ExportSetting serviceOptionName) {
    return (Boolean) mOptions.get(serviceOptionName.getOrdinal());
  }

  public char getChar(ExportSetting serviceOptionName) {
    return (Character) mOptions.get(serviceOptionName.getOrdinal());
  }

  public double getDouble(ExportSetting serviceOptionName) {
    return (Double) mOptions.get(serviceOptionName.getOrdinal());
  }

  /**
   * Reads the Integer stored by setFileType and converts it back into an ImageFormat.
   */
  public ImageFormat getFileType(ExportSetting serviceOptionName) {
    return ImageFormat.fromOrdinal(getInt(serviceOptionName));
  }

  public float getFloat(ExportSetting serviceOptionName) {
    return (Float) mOptions.get(serviceOptionName.getOrdinal());
  }

  public int getInt(ExportSetting serviceOptionName) {
    return (Integer) mOptions.get(serviceOptionName.getOrdinal());
  }

  public short getShort(ExportSetting serviceOptionName) {
    return (Short) mOptions.get(serviceOptionName.getOrdinal());
  }

  /**
   * Returns null rather than throwing when the key is missing.
   */
  public String getString(ExportSetting serviceOptionName) {
    return (String) mOptions.get(serviceOptionName.getOrdinal());
  }

  public ExportImageOptions setBoolean(ExportSetting serviceOptionName,
      boolean value) {
    mOptions.put(serviceOptionName.getOrdinal(), value);
    return this;
  }

  public ExportImageOptions setChar(ExportSetting serviceOptionName, char value) {
    mOptions.put(serviceOptionName.getOrdinal(), value);
    return this;
  }

  public ExportImageOptions setDouble(ExportSetting serviceOptionName,
      double value) {
    mOptions.put(serviceOptionName.getOrdinal(), value);
    return this;
  }

  /**
   * Stores the format's ordinal as an Integer, so getInt on the same key also works.
   */
  public ExportImageOptions setFileType(ExportSetting serviceOptionName, ImageFormat value) {
    mOptions.put(serviceOptionName.getOrdinal(), value.getOrdinal());
    return this;
  }

  public ExportImageOptions setFloat(ExportSetting serviceOptionName,
      float value) {
    mOptions.put(serviceOptionName.getOrdinal(), value);
    return this;
  }

  public ExportImageOptions setInt(ExportSetting serviceOptionName, int value) {
    mOptions.put(serviceOptionName.getOrdinal(), value);
    return this;
  }

  public ExportImageOptions setShort(ExportSetting serviceOptionName,
      short value) {
    mOptions.put(serviceOptionName.getOrdinal(), value);
    return this;
  }

  public ExportImageOptions setString(ExportSetting serviceOptionName,
      String value) {
    mOptions.put(serviceOptionName.getOrdinal(), value);
    return this;
  }
}
