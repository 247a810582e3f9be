/*
 * Draws a progress line along the bottom of an inflated layout and shows the whole percentage in a
 * text view. setProgress sets a target, and the shown value chases it at a speed based on the time
 * since the run began. computeProgress advances that value each time onMeasure or onDraw reads it,
 * and each advance requests another layout and redraw, so the animation keeps running until the
 * maximum is reached. setProgress(minProgress) or reset starts a run and fires onStart, and
 * reaching the maximum fires onFinish once per run. The constructor runs initViews, which creates
 * the paint and finds the child views used later.
 */
package com.sydetro.touchretouch.CustomViews;

import fonts.ScreenUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydetro.touchretouch.R;

public class ProgressView extends FrameLayout {
    private TextView titleView;
    private TextView percentView;
    private Paint paint;
    private View progressBar;
    private int viewWidth;
    private int viewHeight;
    private float strokeWidth;
    private float lineY;
    /**
     * Clamped to [minProgress, maxProgress], which is 0 to 100 as initialised.
     */
    private float targetProgress;
    private float currentProgress;
    private float lastProgress;
    private float minProgress;
    private float maxProgress;
    private long startTime;
    private long lastUpdateTime;
    private boolean boosted;
    /**
     * Percent per second.
     */
    private float speed;
    private OnProgressListener listener;
    private boolean finishNotified;

    public void setTitle(int res) {
        titleView.setText(res);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * Raises speed more the further value lags behind the target: 1.01 at value 0 and 1.001 at the
     * target, so value 25 with target 50 gives 0.009 × 0.5 + 1.001 = 1.0055.
     */
    private float speedupFactor(float value, float targetProgress) {
        return 0.008999944f / targetProgress * (targetProgress - value) + 1.001f;
    }

    /**
     * Brakes harder the further value has passed the target. With target 50 and max 100, value 60
     * gives about 1.1008 and value 100 about 1.5. A target at the maximum gets a fixed 1.001,
     * which avoids dividing by zero.
     */
    private float slowdownFactor(float value, float target) {
        if (target == maxProgress) {
            return 1.001f;
        }

        return 0.49899995f / (maxProgress - target) * (value - target) + 1.001f;
    }

    private synchronized float toPixels(float percentage) {
        return percentage / 100 * viewWidth;
    }

    private synchronized float computeProgress(long currentTime) {
        if (isComplete()) {
            return maxProgress;
        }

        // The 1 ms floor keeps a step from being zero when two calls fall in the same millisecond.
        final float deltaT = Math.max((currentTime - lastUpdateTime) / 1000f, 0.001f);
        lastUpdateTime = currentTime;
        // Requesting another measure and draw makes the next frame call this again, which keeps
        // the line moving.
        requestLayout();
        postInvalidate();

        // Speed is damped if the step would land one percent or more past the target, raised if it
        // would still fall short of the target, and kept as it is inside that window.
        if (deltaT * speed + currentProgress >= 1 + targetProgress) {
            speed /= slowdownFactor(currentProgress, targetProgress);
        } else if (deltaT * speed + currentProgress < targetProgress) {
            speed *= speedupFactor(currentProgress, targetProgress);
        }

        // While boosted, speed doubles on every call, so the bar reaches the end within a few
        // frames.
        if (boosted) {
            speed *= 2;
        }

        currentProgress += deltaT * speed;
        return Math.max(Math.min(currentProgress, maxProgress), minProgress);
    }

    /**
     * Fires listener.onFinish at most once until notifyStart clears finishNotified.
     */
    private void notifyFinished() {
        if (listener != null) {
            if (!finishNotified) {
                listener.onFinish();
            }

            // This is set only when a listener exists, so a listener added after completion still
            // gets one onFinish.
            finishNotified = true;
        }
    }

    private void notifyStart() {
        finishNotified = false;
        boosted = false;
        if (listener != null) {
            listener.onStart();
        }
    }

    public synchronized void boostToEnd() {
        boosted = true;
        speed = Math.max(speed, 1);
        targetProgress = maxProgress;
        requestLayout();
    }

    public View inflateLayout(Context context) {
        return inflate(context, R.layout.view_progress, this);
    }

    public synchronized OnProgressListener getOnProgressListener() {
        return listener;
    }

    /**
     * Not a plain getter: each call advances the animation by the time since the previous call.
     */
    public float getProgress() {
        return computeProgress(System.currentTimeMillis());
    }

    public void initViews(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        View view = inflateLayout(context);
        titleView = view.findViewById(R.id.titleView);
        percentView = view.findViewById(R.id.percentView);
        progressBar = view.findViewById(R.id.progress_bar);

        Resources resources = context.getResources();

        strokeWidth = Math.round(resources.getDimension(R.dimen.progress_size));
        paint = new Paint();
        paint.setAntiAlias(true);
        int colorAccent = resources.getColor(R.color.colorAccent, context.getTheme());
        paint.setColor(colorAccent);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        targetProgress = 0f;
        currentProgress = 0f;
        minProgress = 0f;
        maxProgress = 100f;
        listener = null;
        finishNotified = false;
        boosted = false;
    }

    /**
     * Has a side effect: once complete, it triggers the one-shot notifyFinished.
     */
    public synchronized boolean isComplete() {
        boolean result = currentProgress >= maxProgress;

        if (result) {
            notifyFinished();
        }

        return result;
    }

    public synchronized void reset() {
        currentProgress = minProgress;
        setProgress(currentProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isComplete()) {
            canvas.translate(0f, lineY);
            canvas.drawLine(0, 0, viewWidth, 0, paint);
            canvas.translate(0, -lineY);
        } else {
            canvas.translate(0f, lineY);
            // In right-to-left layouts the line grows leftwards from the right edge, so 25 percent
            // of 400 pixels spans 400 to 300.
            if (!ScreenUtils.isRtl(getContext())) {
                canvas.drawLine(0, 0, toPixels(getProgress()), 0, paint);
            } else {
                canvas.drawLine(viewWidth, 0, viewWidth - toPixels(getProgress()), 0, paint);
            }
            canvas.translate(0, -lineY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The label truncates, so 99.9 shows 99% until completion shows 100%.
        if (!isComplete()) {
            lastProgress = getProgress();
            percentView.setText(String.format("%d%%", (int) lastProgress));
        } else {
            percentView.setText(String.format("%d%%", (int) maxProgress));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Placing the stroke's centre half its width above the bottom keeps the whole stroke
        // inside the view: height 48 and stroke 4 give 46.
        lineY = viewHeight - strokeWidth / 2.0f;
    }

    public void setHeight(int height) {
        progressBar.getLayoutParams().height = height;
    }

    public synchronized void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public synchronized void setProgress(float value) {
        long currentTime = System.currentTimeMillis();
        targetProgress = Math.max(Math.min(value, maxProgress), minProgress);

        // The raw value is compared rather than the clamped one, so only exactly minProgress
        // starts a run.
        if (value == minProgress) {
            lastUpdateTime = currentTime;
            startTime = currentTime;
            notifyStart();
        } else if (value == maxProgress) {
            speed = 0;
        }

        float deltaTime = (currentTime - startTime) / 1000f;
        // Speed becomes the average rate needed to reach the target since the run began: target 40
        // after 8 s gives 5 percent per second, and within the first 10 ms the speed is 0.01.
        speed = deltaTime > 0.01f ? targetProgress / deltaTime : 0.01f;
        // post runs the redraw and relayout on the view's own thread.
        post(() -> {
            invalidate();
            requestLayout();
        });
    }

    public interface OnProgressListener {
        void onStart();
        void onFinish();
    }
}
