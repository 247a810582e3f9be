/*
 * Captures a NegativeFloatSeekBar's minimum, maximum and current value, writes them back on
 * restore, and stores all three as floats in preferences alongside whatever the base ViewState
 * saves.
 */
package ui.state;

import animation.ViewState;

import android.content.SharedPreferences;
import android.view.View;

import com.sydetro.touchretouch.CustomViews.NegativeFloatSeekBar;

public class NegativeFloatSeekBarState extends ViewState {
    private float min;
    private float max;
    private float value;
    private static String KEY_MIN = "min";
    private static String KEY_MAX = "max";
    private static String KEY_PROGRESS = "progress";

    public NegativeFloatSeekBarState(NegativeFloatSeekBar view) {
        super(view);
        this.min = view.getMinValue();
        this.max = view.getMaxValue();
        this.value = view.getValue();
    }

    @Override
    public void restore(View view) {
        super.restore(view);
        NegativeFloatSeekBar seekBar = (NegativeFloatSeekBar) view;
        // Bounds are set before the value so the value is applied against the restored range.
        seekBar.setMin(this.min);
        seekBar.setMax(this.max);
        seekBar.setValue(this.value);
    }

    @Override
    public boolean loadFrom(SharedPreferences sp) {
        // Each read defaults to the captured field, so absent keys leave that part of the snapshot
        // unchanged; the base load's result is returned as-is.
        min = sp.getFloat(KEY_MIN, min);
        max = sp.getFloat(KEY_MAX, max);
        value = sp.getFloat(KEY_PROGRESS, value);
        return super.loadFrom(sp);
    }

    @Override
    public void saveTo(SharedPreferences.Editor editor) {
        super.saveTo(editor);
        editor.putFloat(KEY_MIN, min);
        editor.putFloat(KEY_MAX, max);
        editor.putFloat(KEY_PROGRESS, value);
    }
}
