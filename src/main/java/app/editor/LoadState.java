/*
 * Two states, Loading and Processing, with no fields or methods.
 */
package app.editor;

public enum LoadState {
    Loading, Processing
}
