/*
 * Turns a clone render mode picked in CloneModePanel into the matching clone-mode edit action and
 * posts it to PhotoEditor on the GL thread of the tools menu's activity.
 */
package app.editor2;

import app.editor.EditAction;

import app.modes.RenderMode;

import com.sydetro.photoeditor.PhotoEditor;

class FilterSelectionListener implements CloneModePanel.ModeListener {
    final ToolsMenu toolsMenu;

    FilterSelectionListener(ToolsMenu toolsMenu) {
        this.toolsMenu = toolsMenu;
    }

    @Override
    public void onModeSelected(RenderMode renderMode) {
        // Only Classic, LockSource and Texture are mapped; any other mode, or null, matches no
        // branch and posts nothing.
        if (renderMode == RenderMode.Classic) {
            toolsMenu.getActivity().runOnGlThread(() -> PhotoEditor.postActionDefault(EditAction.KSetCloneModeNormal));
        } else if (renderMode == RenderMode.LockSource) {
            toolsMenu.getActivity().runOnGlThread(() -> PhotoEditor.postActionDefault(EditAction.KSetCloneModeLockSource));
        } else if (renderMode == RenderMode.Texture) {
            toolsMenu.getActivity().runOnGlThread(() -> PhotoEditor.postActionDefault(EditAction.KSetCloneModeTexture));
        }
    }
}
