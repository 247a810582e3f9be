/*
 * Second step of a row highlight flash: when the first color animation ends, it has the page
 * animate the same row from newFrom to newTo. It then hands off to ResetHighlightListener, which
 * reads the page and target fields from here.
 */
package com.sydetro.touchretouch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

// Animates the highlighted row back to its original color
class HighlightLoopListener extends AnimatorListenerAdapter {
    final SettingsPage page;
    final ViewGroup target;
    final int newFrom;
    final int newTo;

    HighlightLoopListener(SettingsPage page, ViewGroup target, int newFrom, int newTo) {
        this.page = page;
        this.target = target;
        this.newFrom = newFrom;
        this.newTo = newTo;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        page.animateBackground(target, newFrom, newTo, new ResetHighlightListener(this));
    }
}
