/*
 * Names the two places an image can come from: picker or import.
 */
package app.editor;

public enum ImageSource {

  KImagePicker,
  KImageImport;

}
