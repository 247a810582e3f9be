/*
 * Common base for brush panels. It holds the size range and value and maps linearly between a size
 * and a 0-1 bar fraction. It restarts a three-second timer on the overlay after each change and
 * hides the panel for two buttons.
 */
package app.editor2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.sydetro.touchretouch.R;

public abstract class SliderPanel extends TimedPage implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {

    protected float sizeMin;
    protected float sizeMax;
    protected float sizeValue;
    // default size, restored by a double tap
    protected float sizeDefault;

    public static void readScreenMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public SliderPanel(EditorScreen host, Bundle args) {
        super(host, args);
    }

    /**
     * Linear fraction-to-size mapping, rounded. Example: a range of 10 to 110 and a fraction of
     * 0.25 give round(10 + 25) = 35.
     */
    public int toSize(float value) {
        return Math.round(sizeMin + (sizeMax - sizeMin) * value);
    }

    /**
     * Inverse of toSize, clamped to 0 to 1 so that sizes outside the range pin the bar at an
     * end.
     */
    public float toFraction(float value) {
        return Math.max(0, Math.min(1, (value - sizeMin) / (sizeMax - sizeMin)));
    }

    /**
     * Takes the view's token and schedules the delayed action 3000 ms later; each slider change
     * calls this.
     */
    protected void showTimedOverlay(View v) {
        getViewToken(v);
        scheduleDelayedAction(3000L, v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either button hides the panel, and other ids are ignored here; subclasses handle
            // btn_ok before delegating.
            case R.id.btn_brush_size_scale:
            case R.id.btn_multiplier:
                hide();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Consumes every touch it receives.
        return true;
    }
}
