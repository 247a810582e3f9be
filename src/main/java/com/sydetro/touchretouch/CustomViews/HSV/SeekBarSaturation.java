/*
 * Shows a saturation slider on the hue slider's drawing, with a gradient from white to the chosen
 * color at colorAlpha. A second, fully opaque rendering of the same gradient is kept for
 * getOpaqueColor, while getColorWithAlpha still reads the translucent one.
 */
package com.sydetro.touchretouch.CustomViews.HSV;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class SeekBarSaturation extends SeekBarHue {
    private Bitmap opaqueGradientBitmap;

    private int color = 16777215;
    private int colorAlpha = 255;

    public SeekBarSaturation(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected int[] getColors() {
        return new int[]{Color.argb(colorAlpha, 255, 255, 255),
                Color.argb(colorAlpha, Color.red(color), Color.green(color), Color.blue(color))};
    }

    /**
     * Same two endpoints as getColors but always at full alpha, feeding the opaque bitmap.
     */
    protected int[] getRGBColors() {
        return new int[]{Color.argb(255, 255, 255, 255),
                Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))};
    }

    @Override
    public int getOpaqueColor(float position) {
        // opaqueGradientBitmap is built only in setColor, so setColor must be called first.
        // onMeasure does not resize it.
        int pixel = samplePixel(opaqueGradientBitmap, position);

        return Color.argb(255, Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

    /**
     * Renders the opaque gradient with the same size, corner radius and deferral that
     * updateGradient uses for the main bitmap.
     */
    protected void updateRgbGradient() {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, getRGBColors());
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(gradientRadius);

        if (contentWidth <= 0) {
            post(() -> { if (contentWidth > 0) opaqueGradientBitmap = renderDrawable(gradientDrawable, contentWidth, bitmapHeight); });
        } else opaqueGradientBitmap = renderDrawable(gradientDrawable, contentWidth, bitmapHeight);
    }

    /**
     * Rebuilds both bitmaps, since the color appears in each, then requests layout so the next
     * measure renders the main one again at the current width.
     */
    public void setColor(int color) {
        this.color = color;
        updateGradient();
        updateRgbGradient();
        requestLayout();
    }

    public void setColorAlpha(int alphaOpacity) {
        this.colorAlpha = alphaOpacity;
        updateGradient();
        // opaqueGradientBitmap does not use colorAlpha, so it is not rebuilt here.
        requestLayout();
    }
}
