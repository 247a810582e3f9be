/*
 * Passes each configuration change this view receives (such as a rotation) to one optional
 * listener, after FrameLayout's own handling in super.
 */
package com.sydetro.touchretouch.CustomViews;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class DialogContainerView extends FrameLayout {
    public interface OnConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfig);
    }
    public void setOnConfigurationChangedListener(OnConfigurationChangedListener l) {
        this.configurationListener = l;
    }
    private OnConfigurationChangedListener configurationListener;
    public DialogContainerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no listener set, the change is handled only by FrameLayout; setting a new listener
        // replaces the old one.
        if (configurationListener != null) {
            configurationListener.onConfigurationChanged(newConfig);
        }
    }
}
