/*
 * Last step of the highlight chain: after the reverse color animation ends, it reaches the page
 * and row through the parent listener. It puts the selector drawable back in place of the flat
 * color, clears the stored flag and commits it so later binds skip the flash.
 */
package com.sydetro.touchretouch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Restores the row background and turns the highlight off for later visits
class ResetHighlightListener extends AnimatorListenerAdapter {
    final HighlightLoopListener parent;

    ResetHighlightListener(HighlightLoopListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.target.setBackground(parent.page.context2.getDrawable(R.drawable.common_settings_button_selector));
        Settings.setInfoDotAnimationEnabled(parent.page.context2, false);
        com.sydetro.photoeditor.Settings.commitPreferences();
    }
}
