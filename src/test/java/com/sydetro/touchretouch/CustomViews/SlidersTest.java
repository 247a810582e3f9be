/*
 * Checks three custom sliders. NegativeFloatSeekBar must map a float range onto integer progress.
 * SeekBarDoubleTap must report changes with its own id and call its listener on a double tap, fed
 * by synthetic touch events. SeekBarHue, first laid out with no inner width, must still draw its
 * gradient once it gets one.
 */
package com.sydetro.touchretouch.CustomViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sydetro.touchretouch.CustomViews.HSV.SeekBarHue;
import com.sydetro.touchretouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SlidersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void floatSliderMapsItsLayoutRangeOntoProgress() {
        // The range -2 to 2 comes from layout attributes built in code, as a layout file would
        // supply them.
        NegativeFloatSeekBar bar = new NegativeFloatSeekBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.nfsb_max, "2").addAttribute(R.attr.nfsb_min, "-2").build());
        bar.setMax(100);
        // With max 100, the value 1 lies three quarters of the way from -2 to 2: (1 - (-2)) / 4 *
        // 100 = 75. getValue then maps 75 back to exactly 1.
        bar.setValue(1f);
        assertEquals(75, bar.getProgress());
        assertEquals(1f, bar.getValue(), 0f);
    }

    @Test
    public void dragReportsTheSliderIdAndDoubleTapCallsTheListener() {
        SeekBarDoubleTap bar = new SeekBarDoubleTap(context, null);
        // Any id would do; the listener records seekBar.getId() to show that the reported bar is
        // this one.
        bar.setId(R.id.cb_panel);
        int[] seen = {0, 0};
        // Only the progress callback is recorded; the tracking callbacks are left empty.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seen[0] = seekBar.getId();
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        bar.setOnDoubleTapListener(() -> seen[1]++);

        // A down at x 0, then a move to x 500, drags the thumb and fires onProgressChanged.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 0, 0));
        assertEquals(R.id.cb_panel, seen[0]);

        // The first tap runs from 1000 to 1050 ms; the second down comes 100 ms after that up, at
        // the same spot. The listener must fire exactly once.
        bar.onTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, 5, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(1150, 1150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, seen[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourSliderLaidOutWithoutRoomWaitsForAWidthToDrawItsGradient() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SeekBarHue hue = new SeekBarHue(screen, null);
        // No room beside its padding.
        screen.setContentView(hue, new ViewGroup.LayoutParams(hue.getPaddingLeft() + hue.getPaddingRight(), ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        // The widening goes through the layout params and a new layout pass, as a parent resize
        // would.
        hue.getLayoutParams().width = 300;
        hue.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Different colours at positions 0 and 0.5 show that a gradient exists once the view is
        // 300 px wide.
        assertNotEquals(hue.getOpaqueColor(0f), hue.getOpaqueColor(0.5f));
    }
}
