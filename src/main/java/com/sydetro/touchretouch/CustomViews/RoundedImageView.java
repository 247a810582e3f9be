/*
 * Clips an image view to a circle or to a rounded rectangle before the image is drawn. The shape
 * and corner radius come from XML attributes or from the setters. onSizeChanged records the size,
 * onLayout rebuilds the clip path from it, and onDraw applies that path.
 */
package com.sydetro.touchretouch.CustomViews;

import app.core.StyleAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {
    public enum Shape {
        CIRCLE,
        ROUNDED_RECT
    }

    private float cornerRadius;
    private float circleRadius;
    private Path clipPath;
    private RectF bounds;
    private Shape shape;

    public RoundedImageView(Context context) {
        super(context);

        readAttributes(null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    /**
     * Defaults to a circle. XML attribute 0 gives the corner radius, 6 dp if absent and cut to
     * whole pixels, and attribute 1 gives the shape's ordinal. Without attributes the corner
     * radius stays 0.
     */
    private void readAttributes(AttributeSet attrs) {
        shape = Shape.CIRCLE;

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleAttrIds.roundedImageView, 0, 0);

            try {
                cornerRadius = (int)a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getResources().getDisplayMetrics()));
                shape = Shape.values()[a.getInt(1, 0)];
            } finally {
                a.recycle();
            }
        }

        bounds = new RectF(0, 0, 0, 0);
        clipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout pass builds the clip for the current size alone.
        clipPath.reset();
        if (shape == Shape.CIRCLE) {
            // The circle is sized from the width only and centred at (w/2, w/2): a 200×300 view
            // gets radius 100 centred at (100, 100), so the circle sits at the top.
            clipPath.addCircle(circleRadius, circleRadius, circleRadius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds = new RectF(0, 0, w, h);
        circleRadius = (float)w / 2;
    }

    /**
     * Converts dp to pixels; the clip path picks up the new radius only at the next layout.
     */
    public void setRoundedRectRadius(int radius) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                        getResources().getDisplayMetrics());
    }

    public void setShape(Shape shape) {
        // A fresh path makes the next onLayout build the new shape, and a laid-out view is laid out
        // again for it.
        clipPath = new Path();
        this.shape = shape;
        requestLayout();
    }
}
