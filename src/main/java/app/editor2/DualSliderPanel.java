/*
 * Timed overlay panel with two double-tap seek bars, one for brush size and one for hardness,
 * built from the "size" and "hardness" BrushParams in the creation bundle. onCreateContent binds
 * the bars, reads the parameters, and clamps and positions them through setValues. Dragging
 * updates the cached values and calls onSliderChanged, while lifting the finger or double-tapping
 * a bar calls onSliderReleased. Hardness is held multiplied by 1000 and mapped onto a 0-100 bar,
 * while size uses the SliderPanel toSize and toFraction mapping. Before a configuration change the
 * bar readings are written back into the saved state.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import brush.BrushParams;

import fonts.FontUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.sydetro.touchretouch.CustomViews.SeekBarDoubleTap;
import com.sydetro.touchretouch.R;

public abstract class DualSliderPanel extends SliderPanel {

    /**
     * Hardness value, default and range, all stored as the BrushParams figure times 1000.
     */
    private float hardnessValue;
    private float hardnessDefault;
    private float hardnessMin;
    private float hardnessMax;

    private SeekBarDoubleTap sizeBar;
    private SeekBarDoubleTap hardnessBar;

    public DualSliderPanel(EditorScreen host, Bundle args) {
        super(host, args);
    }

    /**
     * Clamps both inputs into their ranges, moves the bars to match and restarts the overlay
     * timer; the hardness argument must already be scaled by 1000.
     */
    private void setValues(float size, float hardness) {
        sizeValue = (float) Math.max(sizeMin, Math.min(size, sizeMax));
        hardnessValue = (float) Math.max(hardnessMin, Math.min(hardness, hardnessMax));
        updateSliderPositions();
        showTimedOverlay(rootView);
    }

    @Override
    protected void runHideAction(AnimationHost sequence) {
        FadeAnimator.fadeIn(rootView, sequence);
    }

    protected abstract void onSliderChanged();

    /**
     * Reads the bar rather than the cached field and undoes the 1000 scaling. Example: params 0 to
     * 1 give a range of 0 to 1000, so progress 25 yields (0 + 0.25 * 1000) / 1000 = 0.25.
     */
    public float getHardness() {
        return (hardnessMin + (hardnessBar.getProgress() / 100.0f) * (hardnessMax - hardnessMin)) / 1000f;
    }

    /**
     * The bar position as a fraction of its maximum, mapped through toSize.
     */
    public int getSize() {
        return toSize(sizeBar.getProgress() / (float) sizeBar.getMax());
    }

    protected abstract void onSliderReleased();

    /**
     * Hardness progress is truncated to an int, so a value between steps lands on the lower step,
     * while size uses Math.round.
     */
    protected void updateSliderPositions() {
        sizeBar.setProgress(Math.round(toFraction(sizeValue) * sizeBar.getMax()));
        hardnessBar.setProgress((int) (((hardnessValue - hardnessMin) / (hardnessMax - hardnessMin)) * 100));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_texture_brush_panel;
    }

    @Override
    protected void onPerformHide(AnimationHost sequence) {
        FadeAnimator.fadeOut(rootView, sequence);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        bindClick(R.id.btn_ok, this);
        sizeBar = (SeekBarDoubleTap) findView(R.id.sb_brush_size);
        sizeBar.setOnSeekBarChangeListener(this);
        hardnessBar = (SeekBarDoubleTap) findView(R.id.sb_hardness);
        hardnessBar.setOnSeekBarChangeListener(this);
        bindClick(R.id.btn_popup, this);
        // Both keys must be present; the bars are already bound so that setValues can position
        // them.
        BrushParams size = savedInstanceState.getParcelable("size");
        BrushParams hardness = savedInstanceState.getParcelable("hardness");
        sizeDefault = size.getDefaultValue();
        sizeValue = size.getValue();
        sizeMin = size.getMinValue();
        sizeMax = size.getMaxValue();
        hardnessDefault = hardness.getDefaultValue() * 1000f;
        hardnessMin = hardness.getMinValue() * 1000f;
        hardnessMax = hardness.getMaxValue() * 1000f;
        // The hardness value is scaled by 1000 here to match the min and max fields.
        setValues(size.getValue(), hardness.getValue() * 1000f);
        final DualSliderPanel self = this;
        // A double tap moves the bar to the default and reports a release, so the reset is applied
        // like a finished drag; if the position changes, setProgress also triggers
        // onProgressChanged, which updates the cached value.
        sizeBar.setOnDoubleTapListener(() -> {
            self.sizeBar.setProgress(Math.round(self.toFraction(self.sizeDefault) * self.sizeBar.getMax()));
            self.sizeBar.invalidate();
            self.onSliderReleased();
        });
        hardnessBar.setOnDoubleTapListener(() -> {
            self.hardnessBar.setProgress((int) (((self.hardnessDefault - self.hardnessMin) / (self.hardnessMax - self.hardnessMin)) * 100));
            self.hardnessBar.invalidate();
            self.onSliderReleased();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            hide();
        } else super.onClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Dispatches on the bar id; any other bar changes no value but still restarts the overlay
        // timer and notifies.
        if (seekBar.getId() == R.id.sb_brush_size)
            sizeValue = toSize(progress / (float) seekBar.getMax());
        else if (seekBar.getId() == R.id.sb_hardness)
            hardnessValue = hardnessMin + (progress / 100.0f) * (hardnessMax - hardnessMin);
        showTimedOverlay(rootView);
        onSliderChanged();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onSliderReleased();
    }

    @Override
    public void onConfigurationChanging(Configuration newConfig) {
        super.onConfigurationChanging(newConfig);
        // Overwrites the stored parameters with the current bar readings, with hardness converted
        // back to the BrushParams scale, and stores them again, so the saved state matches what
        // the user set.
        BrushParams size = state.getParcelable("size");
        BrushParams hardness = state.getParcelable("hardness");
        size.setValue(getSize());
        hardness.setValue(getHardness());
        state.putParcelable("size", size);
        state.putParcelable("hardness", hardness);

    }

    @Override
    protected void applyVisibility(boolean visible) {
        super.applyVisibility(visible);
        // Reapplies the Roboto typeface to the panel views on every visibility change.
        FontUtils.applyTypeface(rootView,
                FontUtils.loadTypeface(
                        getActivity(), "fonts/Roboto-Regular.ttf"));
    }


}
