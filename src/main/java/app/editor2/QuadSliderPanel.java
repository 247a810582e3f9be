/*
 * Timed overlay panel with four double-tap seek bars for brush size, hardness, opacity and edge
 * awareness, built from four BrushParams in the creation bundle. onCreateContent binds the bars,
 * reads the parameters, and clamps and positions them through setValues. Dragging updates the
 * matching cached value and calls onSliderChanged, while lifting the finger or double-tapping a
 * bar calls onSliderReleased. The three non-size settings are held multiplied by 1000 and mapped
 * onto 0-100 bars, while size uses the SliderPanel mapping. Before a configuration change all four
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

public abstract class QuadSliderPanel extends SliderPanel {

    /**
     * Hardness, opacity and edge awareness each keep value, default and range as the BrushParams
     * figure times 1000.
     */
    private float hardnessValue;
    private float hardnessDefault;
    private float hardnessMin;
    private float hardnessMax;

    private float opacityValue;
    private float opacityDefault;
    private float opacityMin;
    private float opacityMax;

    private float edgeValue;
    private float edgeDefault;
    private float edgeMin;
    private float edgeMax;

    private SeekBarDoubleTap sizeBar;
    private SeekBarDoubleTap hardnessBar;
    private SeekBarDoubleTap opacityBar;
    private SeekBarDoubleTap edgeBar;

    public QuadSliderPanel(EditorScreen host, Bundle args) {
        super(host, args);
    }

    /**
     * Clamps all four inputs and repositions the bars; the last three arguments must already be
     * scaled by 1000.
     */
    private void setValues(float size, float hardness, float opacity, float edgeAwareness) {
        sizeValue = (float) Math.max(sizeMin, Math.min(size, sizeMax));
        hardnessValue = (float) Math.max(hardnessMin, Math.min(hardness, hardnessMax));
        opacityValue = (float) Math.max(opacityMin, Math.min(opacity, opacityMax));
        edgeValue = (float) Math.max(edgeMin, Math.min(edgeAwareness, edgeMax));
        updateSliderPositions();
        showTimedOverlay(rootView);
    }

    @Override
    protected void runHideAction(AnimationHost sequence) {
        FadeAnimator.fadeIn(rootView, sequence);
    }

    protected abstract void onSliderChanged();

    /**
     * Reads the bar, not the cached field, and removes the scaling. Example: params 0.2 to 1 give
     * a range of 200 to 1000, so progress 50 yields (200 + 0.5 * 800) / 1000 = 0.6.
     */
    public float getEdgeAwareness() {
        return (edgeMin + (edgeBar.getProgress() / 100.0f) * (edgeMax - edgeMin)) / 1000f;
    }

    /**
     * Same bar-to-value mapping as edge awareness, using the hardness range.
     */
    public float getHardness() {
        return (hardnessMin + (hardnessBar.getProgress() / 100.0f) * (hardnessMax - hardnessMin)) / 1000f;
    }

    /**
     * Same mapping again, using the opacity range.
     */
    public float getOpacity() {
        return (opacityMin + (opacityBar.getProgress() / 100.0f) * (opacityMax - opacityMin)) / 1000f;
    }

    /**
     * The bar position as a fraction of its maximum, mapped through toSize.
     */
    public int getSize() {
        return toSize(sizeBar.getProgress() / (float) sizeBar.getMax());
    }

    protected abstract void onSliderReleased();

    /**
     * The three 0-100 bars truncate to an int, so a value between steps lands on the lower step;
     * only size uses Math.round.
     */
    protected void updateSliderPositions() {
        sizeBar.setProgress(Math.round(toFraction(sizeValue) * sizeBar.getMax()));
        hardnessBar.setProgress((int) (((hardnessValue - hardnessMin) / (hardnessMax - hardnessMin)) * 100));
        opacityBar.setProgress((int) (((opacityValue - opacityMin) / (opacityMax - opacityMin)) * 100));
        edgeBar.setProgress((int) (((edgeValue - edgeMin) / (edgeMax - edgeMin)) * 100));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_brush_panel;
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
        opacityBar = (SeekBarDoubleTap) findView(R.id.sb_opacity);
        opacityBar.setOnSeekBarChangeListener(this);
        edgeBar = (SeekBarDoubleTap) findView(R.id.sb_edge_awareness);
        edgeBar.setOnSeekBarChangeListener(this);
        bindClick(R.id.btn_popup, this);
        // All four keys must be present in the bundle; each is read by name, so the order of reads
        // does not matter.
        BrushParams size = savedInstanceState.getParcelable("size");
        BrushParams opacity = savedInstanceState.getParcelable("opacity");
        BrushParams hardness = savedInstanceState.getParcelable("hardness");
        BrushParams edgeAwareness = savedInstanceState.getParcelable("edge_awareness");
        sizeDefault = size.getDefaultValue();
        sizeValue = size.getValue();
        sizeMin = size.getMinValue();
        sizeMax = size.getMaxValue();
        hardnessDefault = hardness.getDefaultValue() * 1000f;
        hardnessMin = hardness.getMinValue() * 1000f;
        hardnessMax = hardness.getMaxValue() * 1000f;
        opacityDefault = opacity.getDefaultValue() * 1000f;
        opacityMin = opacity.getMinValue() * 1000f;
        opacityMax = opacity.getMaxValue() * 1000f;
        edgeDefault = edgeAwareness.getDefaultValue() * 1000f;
        edgeMin = edgeAwareness.getMinValue() * 1000f;
        edgeMax = edgeAwareness.getMaxValue() * 1000f;
        // Every value except size is scaled by 1000 to match its min and max fields.
        setValues(size.getValue(), hardness.getValue() * 1000f, opacity.getValue() * 1000f, edgeAwareness.getValue() * 1000f);
        final QuadSliderPanel self = this;
        // Each double tap moves its bar to the default and reports a release, so the reset is
        // applied like a finished drag; if the position changes, setProgress also triggers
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
        // Opacity reset, same pattern as hardness.
        opacityBar.setOnDoubleTapListener(() -> {
            self.opacityBar.setProgress((int) (((self.opacityDefault - self.opacityMin) / (self.opacityMax - self.opacityMin)) * 100));
            self.opacityBar.invalidate();
            self.onSliderReleased();
        });
        // Edge awareness reset, same pattern as hardness.
        edgeBar.setOnDoubleTapListener(() -> {
            self.edgeBar.setProgress((int) (((self.edgeDefault - self.edgeMin) / (self.edgeMax - self.edgeMin)) * 100));
            self.edgeBar.invalidate();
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
        else if (seekBar.getId() == R.id.sb_opacity)
            opacityValue = opacityMin + (progress / 100.0f) * (opacityMax - opacityMin);
        else if (seekBar.getId() == R.id.sb_edge_awareness)
            edgeValue = edgeMin + (progress / 100.0f) * (edgeMax - edgeMin);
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
        // Overwrites each stored parameter with the current bar reading, converted back to the
        // BrushParams scale, and stores it again.
        BrushParams size = state.getParcelable("size");
        BrushParams opacity = state.getParcelable("opacity");
        BrushParams hardness = state.getParcelable("hardness");
        BrushParams edgeAwareness = state.getParcelable("edge_awareness");
        size.setValue(getSize());
        opacity.setValue(getOpacity());
        hardness.setValue(getHardness());
        edgeAwareness.setValue(getEdgeAwareness());
        state.putParcelable("size", size);
        state.putParcelable("opacity", opacity);
        state.putParcelable("hardness", hardness);
        state.putParcelable("edge_awareness", edgeAwareness);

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
