/*
 * Shows a brightness slider on top of the hue slider's drawing, sizing and sampling, with a
 * two-stop gradient from black to the chosen color at the chosen alpha; each setter rebuilds the
 * gradient bitmap, then requests layout.
 */
package com.sydetro.touchretouch.CustomViews.HSV;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SeekBarBrightness extends SeekBarHue {

    private int color = 16777215;
    private int colorAlpha = 255;

    public SeekBarBrightness(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected int[] getColors() {
        return new int[]{Color.BLACK, Color.argb(colorAlpha, Color.red(color), Color.green(color), Color.blue(color))};
    }

    public void setColor(int color) {
        this.color = color;
        updateGradient();
        requestLayout();
    }

    public void setColorAlpha(int alphaOpacity) {
        this.colorAlpha = alphaOpacity;
        updateGradient();
        requestLayout();
    }
}
