/*
 * Lists the three render modes: Classic, LockSource and Texture.
 */
package app.modes;

public enum RenderMode {
  Classic,
  LockSource,
  Texture,
}
