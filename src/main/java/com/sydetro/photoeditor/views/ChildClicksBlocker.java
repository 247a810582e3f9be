/*
 * A frame layout with one flag that blockClicks and unblockClicks set, and that
 * onInterceptTouchEvent reads on every touch to decide whether its children get it.
 */
package com.sydetro.photoeditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 *  Frame layout that can stop touch events from reaching its children.
 */
public class ChildClicksBlocker extends FrameLayout {
    private boolean clickBlocked;

    public ChildClicksBlocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void blockClicks() {
        clickBlocked = true;
    }

    public void unblockClicks() {
        clickBlocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // True makes this layout intercept, so its children get no more events of the gesture;
        // false leaves normal dispatch alone.
        return clickBlocked;
    }
}
