package com.sydetro.touchretouch.CustomViews;

import app.core.StyleAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Maps the bar's integer progress onto a float range, -1 to 1 by default, with max read from
 * styled attribute 0 and min from attribute 1. Changing min or max later changes what getValue
 * reports for the same progress.
 */
public class NegativeFloatSeekBar extends SeekBarDoubleTap {
    public NegativeFloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private float min = -1.f;
    private float max = 1.f;
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                StyleAttrIds.negativeFloatSeekBarAttrs);
        max = a.getFloat(0, 1.f);
        min = a.getFloat(1, -1.f);
        a.recycle();
    }

    public void setMax(float newMax) {
        max = newMax;
    }

    public void setMin(float newMin) {
        min = newMin;
    }
    public float getValue() {
        // Progress 50 of 100 with min -1 and max 1 gives 0.5*2-1 = 0.
        return (float)getProgress()/getMax()*(max-min)+min;
    }

    public float getMaxValue() {
        return max;
    }
    public float getMinValue() {
        return min;
    }
    public void setValue(float newValue) {
        // The inverse of getValue, truncated toward zero: 0.25 in the range -1 to 1 gives
        // (1.25/2)*100 = 62.5, stored as 62.
        setProgress((int)((newValue-min)/(max-min)*getMax()));
    }
}
