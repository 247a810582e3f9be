/*
 * Holds an exported image's path and file descriptor; isValid is true when the path is non-null or
 * the descriptor is not -1.
 */
package com.sydetro.photoeditor;

public class ExportedImageInfo {

  private final String path;
  private final int fileDescriptor;

  public ExportedImageInfo(String path, int fileDescriptor) {
    super();
    this.path = path;
    this.fileDescriptor = fileDescriptor;
  }

  public boolean isValid() {
    return (path != null || fileDescriptor != -1);
  }

}
