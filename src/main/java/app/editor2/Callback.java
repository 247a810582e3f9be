/*
 * Single-method listener that implementers use to be told through onDone().
 */
package app.editor2;

public interface Callback {
    void onDone();
}
