package app.color;

import android.view.ViewGroup;

import app.editor2.EditorActivity;
import app.editor2.ToolsMenu;

/**
 * The tool controller of tool mode 1. The activity talks to every controller as a ToolsMenu.
 */
public class ColorToolController extends ToolsMenu {
    public ColorToolController(EditorActivity activity, ViewGroup root) {
        super(activity, root);
    }
}
