/*
 * Drives an inner seek bar, which ignores its own touches, from this frame's touch handling so
 * that a tap, a drag and a double tap act differently. A GestureDetector sees each event first and
 * reports double taps, cancelling any pending tap seek. A down records the point and schedules a
 * delayed seek on a Timer, moves past a slop seek at once, and an up ends tracking. The delayed
 * seek applies only if the finger is up when it fires, so a double tap does not also move the bar.
 * touchState is shared by the touch handler, the gesture callback and the posted timer task.
 */
package com.sydetro.touchretouch.CustomViews;

import android.content.Context;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.sydetro.vulkan.VulkanSurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public class SeekBarDoubleTap extends FrameLayout {
    private enum TouchState {
        DOWN,
        DOWN_INSIDE,
        MOVE,
        UP,
        DOUBLE_TAP;
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    private TapSeekBar seekBar;
    private GestureDetector gestureDetector;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private DoubleTapListener doubleTapListener;
    private int downSlop;
    private int moveSlop;
    private Timer timer;
    private VulkanSurfaceView.MotionSample lastTouch;
    private TouchState touchState;

    public SeekBarDoubleTap(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        seekBar = new TapSeekBar(context);
        seekBar.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        seekBar.setProgressDrawable(null);
        addView(seekBar);
        setupGestures();
        timer = new Timer();
        // A drag that starts outside the hit square must move more than a twentieth of the system
        // double-tap slop. A moveSlop of 0 lets a drag that starts inside the square begin on any
        // horizontal movement.
        downSlop = ViewConfiguration.get(getContext()).getScaledDoubleTapSlop() / 20;
        moveSlop = 0;
    }

    private void setupGestures() {
        // GestureDetector needs a Looper on the thread that constructs it, so one is prepared if
        // the thread has none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        gestureDetector = new GestureDetector(this.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (doubleTapListener != null) {
                            touchState = TouchState.DOUBLE_TAP;
                            doubleTapListener.onDoubleTap();
                            // A cancelled Timer accepts no new tasks, so it is replaced after the
                            // pending tap seek is dropped.
                            timer.cancel();
                            timer = new Timer();
                        }

                        return true;
                    }
                });
    }

    public int getMax() {
        return seekBar.getMax();
    }

    public int getMin() {
        return seekBar.getMin();
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An event the detector handles, such as the second tap of a double tap, goes no further.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        // After a double tap, downs and moves are ignored until an up resets the state.
        if (touchState != TouchState.DOUBLE_TAP && ev.getAction() == MotionEvent.ACTION_DOWN) {
            RectF progressRect = seekBar.progressRect;
            float width = progressRect.right - progressRect.left;
            float height = progressRect.bottom - progressRect.top;
            float left = progressRect.left;
            float right = progressRect.right;
            float top = progressRect.top;
            float bottom = progressRect.bottom;

            // Grow the shorter side so the hit area becomes a square
            if (width > height) {
                // For a 40×10 rectangle h is 15, which gives a 40×40 square.
                float h = (width - height) / 2;
                top = top - h;
                bottom = bottom + h;
            } else {
                float w = (height - width) / 2;
                left = left - w;
                right = right + w;
            }

            if ((ev.getX() > left) && (ev.getX() < right) && (ev.getY() < bottom) && (ev.getY() > top)) {
                touchState = TouchState.DOWN_INSIDE;
            } else {
                touchState = TouchState.DOWN;
            }
            lastTouch = new VulkanSurfaceView.MotionSample(ev.getPointerId(0), ev.getAction(),
                    ev.getX(0), ev.getY(0), ev.getPointerCount(), ev.getDownTime() / 1000.0);
            // The seek waits 10% past the double-tap timeout, for example 330 ms for a 300 ms
            // timeout, so a second tap can cancel it first.
            timer.schedule(new DelayedSeekTask(ev), (long)(doubleTapTimeout * 1.1f));
        } else if (touchState != TouchState.DOUBLE_TAP && ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchState != TouchState.MOVE) {
                float delta = Math.abs(lastTouch.x - ev.getX());
                // Only the horizontal distance from the down point counts.
                if ((delta) > ((touchState == TouchState.DOWN) ? downSlop : moveSlop)) {
                    touchState = TouchState.MOVE;
                    seekBar.seekTo((int) ev.getX(), (int) ev.getY());
                }
            } else {
                seekBar.seekTo((int) ev.getX(), (int) ev.getY());
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Tracking is reported as stopped on every up, including the up that ends a double
            // tap.
            touchState = TouchState.UP;
            if (seekBarListener != null) {
                seekBarListener.onStopTrackingTouch(seekBar);
            }
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setMin(int min) {
        seekBar.setMin(min);
    }

    public void setOnDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarListener = listener;
        // The listener gets the inner bar, so it carries this view's id for the listener to test.
        seekBar.setId(getId());
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    private class DelayedSeekTask extends TimerTask {
        private final int x;
        private final int y;

        public DelayedSeekTask(MotionEvent event) {
            // The event is recycled after dispatch, so its view-relative point is kept.
            this.x = (int) event.getX();
            this.y = (int) event.getY();
        }

        /**
         * Runs on the Timer thread and posts the seek to the view's thread.
         */
        @Override
        public void run() {
            post(() -> {
                if (touchState == TouchState.UP) {
                    seekBar.seekTo(x, y);
                    if (seekBarListener != null) {
                        seekBarListener.onStopTrackingTouch(seekBar);
                    }
                }
            });
        }
    }

    public static class TapSeekBar extends SeekBarBase {
        public TapSeekBar(Context context) {
            super(context);
        }

        /**
         * With a zero location, the track starts at the left padding.
         */
        public void seekTo(int x, int y) {
            int[] location = new int[2];
            seekToLocation(x, y, location);
        }

        /**
         * Maps x onto 0 to 100 across trackWidth pixels. Points before the track give the start
         * and points after it give the end, each mirrored when not left-to-right. With left 20 and
         * trackWidth 200, x 70 gives 25, or 75 right-to-left.
         */
        public void seekToLocation(int x, int y, int[] location) {
            final int left = location[0] + getPaddingLeft();
            final int right = trackWidth + left;
            int progress = leftToRight ? 0 : 100;
            if (x < left || x > right) {
                if (x > right) {
                    progress = leftToRight ? 100 : 0;
                }
            } else {
                progress = (x - left) * 100 / (right - left);
                progress = leftToRight ? progress : 100 - progress;
            }

            setProgress(progress);
        }

        /**
         * Ignoring its own touches leaves all input to the enclosing frame.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }
    }
}
