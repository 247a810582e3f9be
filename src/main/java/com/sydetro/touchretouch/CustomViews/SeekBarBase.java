/*
 * Draws a horizontal slider: a line track split around a stroked rounded-rectangle thumb, with
 * three short vertical grip lines inside the thumb. onMeasure derives the track size, vertical
 * center and progress-to-pixel scale that drawSeekBarContent uses on each onDraw, after the
 * standard SeekBar drawing, whose thumb is replaced by a transparent one. The whole canvas is
 * mirrored when the default locale reads right to left, a choice made once at construction.
 */
package com.sydetro.touchretouch.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Locale;

public abstract class SeekBarBase extends AppCompatSeekBar {
    private static final float[] gripPositions;

    static {
        gripPositions = new float[]{0.4f, 0.5f, 0.6f};
    }

    private Paint gripPaint;

    private float gripStrokeWidth;

    private float cornerRadius;

    private int centerY;

    protected boolean leftToRight;

    protected RectF progressRect;

    private Paint outlinePaint;

    private Paint progressPaint;

    private float progressScale;

    protected int trackHeight;

    protected int trackWidth;

    private Paint trackPaint;

    private float trackStrokeWidth;

    private float thumbWidth;

    private float thumbHeight;

    private float outlineWidth;

    public SeekBarBase(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        // Read once from the default locale, so a later locale change does not flip an existing
        // bar.
        leftToRight = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

        thumbWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, context.getResources().getDisplayMetrics());
        thumbHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());

        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        outlineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        gripStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        // Truncated to whole pixels: 2 dp is 3 px at density 1.5 and also 3 px at density 1.75
        // (3.5 truncated).
        trackStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        progressRect = new RectF(0, 0, 0, 0);

        setThumb(new ColorDrawable(Color.TRANSPARENT));

        initProgressPaint(context);
        initTrackPaint();
        initOutlinePaint(context);
        initGripPaint(context);
    }

    private void initProgressPaint(Context context) {
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(trackStrokeWidth);
        progressPaint.setColor(getResources().getColor(2131100616, context.getTheme()));
    }

    private void initTrackPaint() {
        trackPaint = new Paint();
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setColor(Color.WHITE);
    }

    private void initGripPaint(Context context) {
        gripPaint = new Paint();
        gripPaint.setColor(getResources().getColor(2131100612, context.getTheme()));
        gripPaint.setStyle(Paint.Style.STROKE);
        gripPaint.setStrokeWidth(gripStrokeWidth);
        gripPaint.setAntiAlias(true);
    }

    private void initOutlinePaint(Context context) {
        outlinePaint = new Paint();
        outlinePaint.setColor(getResources().getColor(2131100612, context.getTheme()));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(outlineWidth);
        outlinePaint.setAntiAlias(true);
    }

    private float getProgressLineLength() {
        return (getProgress() * progressScale);
    }

    protected void drawSeekBarContent(Canvas canvas) {
        // Progress gives the thumb's left edge; the segment left of the thumb uses the white track
        // paint and the segment right of it the progress paint, leaving a gap where the thumb
        // sits.
        float visualProgress = getProgressLineLength() + getPaddingLeft();

        progressRect.left = visualProgress;
        progressRect.top = centerY - thumbHeight / 2;
        progressRect.right = visualProgress + thumbWidth;
        progressRect.bottom = centerY + thumbHeight / 2;

        canvas.drawLine(getPaddingLeft(), centerY, visualProgress, centerY, trackPaint);
        canvas.drawLine(visualProgress + thumbWidth, centerY, trackWidth + getPaddingLeft(), centerY, progressPaint);

        // The outline paint only strokes, so the inside of the thumb is not filled.
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, outlinePaint);

        // three vertical grip lines inside the thumb
        float[] gripLines = new float[12];

        int counter = 0;
        // Each line takes four entries (x0, y0, x1, y1), filling all 12; with a 76 px wide, 40 px
        // tall thumb the lines sit 30.4, 38 and 45.6 px from its left edge and span centerY ± 8.9
        // px.
        for (int count = 0; count < 3; count++) {
            gripLines[counter] = visualProgress + thumbWidth * gripPositions[count];
            gripLines[counter + 1] = centerY - thumbHeight / 4.5f;
            gripLines[counter + 2] = visualProgress + thumbWidth * gripPositions[count];
            gripLines[counter + 3] = centerY + thumbHeight / 4.5f;

            counter += 4;
        }

        canvas.drawLines(gripLines, gripPaint);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Scaling x by -1 around the center mirrors both the standard drawing and the custom track
        // and thumb, so progress grows from the right.
        if (!leftToRight) {
            final float px = getWidth() / 2f;
            final float py = getHeight() / 2f;
            canvas.scale(-1, 1, px, py);
        }
        super.onDraw(canvas);

        drawSeekBarContent(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        trackWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        trackHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        centerY = getPaddingTop() + (trackHeight >> 1);
        // The scale reserves the thumb width: trackWidth 400, a 76 px thumb and max 100 give 3.24
        // px per unit, placing the thumb at 324–400 at full progress. A max of 0 divides by zero
        // in float, giving an infinite or NaN scale.
        progressScale = (trackWidth - thumbWidth) / getMax();
    }
}
