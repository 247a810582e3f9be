/*
 * Declares a single native entry point, revertToHistoryItem, taking an item index.
 */
package com.sydetro.photoeditor;

public abstract class HistoryManager {
  public static native void revertToHistoryItem(final int itemIndex);
}
