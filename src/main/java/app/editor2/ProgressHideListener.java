/*
 * Finishes the fade-out that ExportPanel.startProgressHide starts on the progress view: if the
 * screen is in landscape at that point, orientation control goes back to the user's setting.
 */
package app.editor2;

import fonts.ScreenUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

class ProgressHideListener extends AnimatorListenerAdapter {
    final ExportPanel panel;

    ProgressHideListener(ExportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (ScreenUtils.getOrientation(panel.activity) == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenUtils.setScreenMode(panel.getActivity(), ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }
}
