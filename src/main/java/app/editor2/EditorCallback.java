package app.editor2;

/**
 * What the editor activity offers its tool controller: the tool mode, opening and closing a tool,
 * and onDone for the rating prompt after the first saved image.
 */
public interface EditorCallback extends Callback {
    int getMode();

    void onToolOpen();

    void onToolClose();
}
