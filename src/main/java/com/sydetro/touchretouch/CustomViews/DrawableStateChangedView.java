/*
 * Reports this layout's pressed flag to an optional listener each time its drawable state changes.
 */
package com.sydetro.touchretouch.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class DrawableStateChangedView extends FrameLayout {
    public DrawableStateChangedView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public interface OnDrawableStateChangedListener {
        void onStateChanged(View view, boolean isPressed);
    }
    private OnDrawableStateChangedListener stateListener;
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs for any drawable state change, such as focus or enable, not only press, so the
        // listener can get the same isPressed value several times in a row.
        if (stateListener != null)
            stateListener.onStateChanged(this, isPressed());
    }
    public void setOnDrawableStateChangedListener(OnDrawableStateChangedListener l) {
        this.stateListener = l;
    }
}
