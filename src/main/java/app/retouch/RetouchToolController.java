package app.retouch;

import android.view.ViewGroup;

import app.editor2.EditorActivity;
import app.editor2.ToolsMenu;

/**
 * The tool controller of tool mode 2. The activity talks to every controller as a ToolsMenu.
 */
public class RetouchToolController extends ToolsMenu {
    public RetouchToolController(EditorActivity activity, ViewGroup root) {
        super(activity, root);
    }
}
