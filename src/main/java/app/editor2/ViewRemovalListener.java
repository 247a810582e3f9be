/*
 * When an animation ends, returns the activity to user-chosen orientation, removes every child of
 * the tools menu's frame container and drops its references to the container and progress view.
 */
package app.editor2;

import fonts.ScreenUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

class ViewRemovalListener extends AnimatorListenerAdapter {
    final ToolsMenu toolsMenu;

    ViewRemovalListener(ToolsMenu toolsMenu) {
        this.toolsMenu = toolsMenu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ScreenUtils.setScreenMode(toolsMenu.getActivity(), ActivityInfo.SCREEN_ORIENTATION_USER);
        ViewGroup frameContainer = toolsMenu.frameContainer;
        if (frameContainer != null) {
            frameContainer.removeAllViews();
        }
        // Both references are cleared even when the container was already null.
        toolsMenu.frameContainer = null;
        toolsMenu.progressView = null;
    }
}
