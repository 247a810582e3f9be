/*
 * Draws a color slider whose track is a pre-rendered horizontal gradient bitmap with a filled
 * rounded-rectangle marker over it, and maps a 0–1 position back to a color by reading the
 * bitmap's middle row. onMeasure derives the content width, vertical center and progress-to-pixel
 * scale, then calls updateGradient, which renders getColors() into the bitmap that drawProgress
 * paints and the sampling methods read. Subclasses override getColors to change the gradient and
 * reuse the rest; sampling needs a bitmap rendered by a prior measure.
 */
package com.sydetro.touchretouch.CustomViews.HSV;

import fonts.ScreenUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

@SuppressWarnings("unused")
public class SeekBarHue extends AppCompatSeekBar {

    private float cornerRadius;

    private float progressScale;

    private float strokeWidth;

    private float thumbHeight;

    private float thumbWidth;

    protected int bitmapHeight;

    private int centerY;

    private int contentHeight;

    protected int contentWidth = 1;

    protected int gradientRadius;

    private Bitmap gradientBitmap;

    private RectF progressRect;

    private Paint trackPaint;

    public SeekBarHue(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    /**
     * Reads the gradient pixel at the position and keeps its alpha only when hasAlpha is set;
     * otherwise the result is fully opaque with the same red, green and blue.
     */
    private int colorAt(float position, boolean hasAlpha) {
        int colorPixel = sampleColor(position);

        int alpha = Color.alpha(colorPixel);

        return Color.argb(hasAlpha ? alpha : 255, Color.red(colorPixel), Color.green(colorPixel), Color.blue(colorPixel));
    }

    private float getProgressLineLength() {
        return (getProgress() * progressScale);
    }

    private void initTrackPaint(Context context) {
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(2131100612, context.getTheme()));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);
    }

    protected Bitmap renderDrawable(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    protected void drawProgress(Canvas canvas) {
        // Progress sets the marker's left edge, so at maximum progress the marker's right edge
        // meets the end of the content width.
        float visualProgress = getProgressLineLength() + getPaddingLeft();

        progressRect.left = visualProgress;
        progressRect.top = centerY - thumbHeight / 2;
        progressRect.right = visualProgress + thumbWidth;
        progressRect.bottom = centerY + thumbHeight / 2;

        // The gradient goes first so the marker is painted over it; it is centered on centerY and
        // stays undrawn until a measure has rendered it.
        if (gradientBitmap != null)
            canvas.drawBitmap(gradientBitmap, getPaddingLeft(), centerY - (bitmapHeight >> 1), null);

        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, trackPaint);
    }

    public int sampleColor(float position) {
        return samplePixel(gradientBitmap, position);
    }

    /**
     * Position 0 maps to the first column and 1 to the last; e.g. width 300 and position 0.5 give
     * x = (int) 149.5 = 149. Positions outside 0–1 fall off the bitmap, where getPixel throws.
     */
    public int samplePixel(Bitmap bitmap, float position) {
        int centerLine = (bitmap.getHeight() >> 1);

        return bitmap.getPixel((int) (position * (bitmap.getWidth() - 1)), centerLine);
    }

    public int getColorWithAlpha(float position) {
        return colorAt(position, true);
    }

    @SuppressWarnings("SameReturnValue")
    protected int[] getColors() {
        // Seven evenly spaced stops: red, yellow, green, cyan, blue, magenta and back to red, so
        // both ends of the slider sample the same hue.
        return new int[]{0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000};
    }

    public int getOpaqueColor(float position) {
        return colorAt(position, false);
    }

    protected void initialize(Context context) {
        // Sizes are given in dp and converted to pixels for the display density; gradientRadius
        // and bitmapHeight are truncated to whole pixels.
        gradientRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        bitmapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        thumbWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        thumbHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics());

        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

        progressRect = new RectF(0, 0, 0, 0);

        // A transparent thumb hides the standard one, leaving drawProgress's marker as the only
        // visible handle.
        setThumb(new ColorDrawable(Color.TRANSPARENT));

        initTrackPaint(context);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    protected void updateGradient() {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, getColors());
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(gradientRadius);

        // not measured yet: render on the next UI pass
        if (contentWidth <= 0) {
            // The lambda reads contentWidth when it runs, not when it is posted. Still without a
            // width then, it leaves the gradient to the next measure that has one.
            post(() -> { if (contentWidth > 0) gradientBitmap = renderDrawable(gradientDrawable, contentWidth, bitmapHeight); });
        } else gradientBitmap = renderDrawable(gradientDrawable, contentWidth, bitmapHeight);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Mirrors the whole canvas around its center in right-to-left layouts, so the gradient and
        // marker run from the right.
        if (ScreenUtils.isRtl(getContext())) {
            final float px = getWidth() / 2f;
            final float py = getHeight() / 2f;
            canvas.scale(-1, 1, px, py);
        }
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        centerY = getPaddingTop() + (contentHeight >> 1);
        // The scale leaves room for the marker: at density 2 the marker is 14 px, so contentWidth
        // 300 and max 100 give 2.86 px per unit, and progress 100 puts the marker at 286–300.
        progressScale = (contentWidth - thumbWidth) / getMax();
        // Rebuilding here keeps the gradient bitmap matched to the current content width on every
        // measure.
        updateGradient();
    }
}
