/*
 * When an animation ends, casts the activity's tool controller to ToolsMenu and opens its export
 * panel; exportCurrentImage hands one to the start panel.
 */
package com.sydetro.touchretouch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor2.ToolsMenu;

class AnimationEndListener extends AnimatorListenerAdapter {
    private final MainActivity activity;

    AnimationEndListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((ToolsMenu)activity.getToolController()).showExportPanel();
    }
}
