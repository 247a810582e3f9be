package com.sydetro.touchretouch.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain FrameLayout subclass. ModeSwitcher and OASwitch extend it, passing attrs through
 * unchanged.
 */
public class RoundedFrameLayout extends FrameLayout {
    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
