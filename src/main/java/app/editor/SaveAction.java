/*
 * Enumerates four save actions, from saving a copy to copying to the clipboard.
 */
package app.editor;

public enum SaveAction {
  KSaveAsCopy,
  KModifyOriginal,
  KOpenIn,
  KCopyToClipboard;
}
