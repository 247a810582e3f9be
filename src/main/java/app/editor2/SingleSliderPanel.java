/*
 * Timed overlay panel with one brush size bar and an optional switch that chooses the OA retouch
 * algorithm. onCreateContent reads "size", "show_oa_switch" and "oa_switch_value" from the bundle
 * and positions the bar. It sizes the container to the display and, when the switch is shown,
 * shrinks its label to fit after layout. Dragging updates the size and calls onSliderChanged,
 * while lifting the finger or double-tapping calls onSliderReleased.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import brush.BrushParams;

import app.oa.OaSwitchHelper;

import fonts.FontUtils;
import fonts.ScreenUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sydetro.touchretouch.CustomViews.OASwitch;
import com.sydetro.touchretouch.CustomViews.SeekBarDoubleTap;
import com.sydetro.touchretouch.R;
import com.sydetro.touchretouch.Settings;

public abstract class SingleSliderPanel extends SliderPanel {

    private SeekBarDoubleTap sizeBar;
    private OASwitch oaSwitch;

    public SingleSliderPanel(EditorScreen host, Bundle args) {
        super(host, args);
    }

    @Override
    protected void runHideAction(AnimationHost sequence) {
        FadeAnimator.fadeIn(rootView, sequence);
    }

    protected abstract void onSliderChanged();

    public int getSize() {
        return toSize(sizeBar.getProgress() / (float) sizeBar.getMax());
    }

    protected abstract void onSliderReleased();

    /**
     * Shows the panel with no animation sequence, then fades it in over the given duration.
     */
    public void showWithDuration(int duration) {
        show(null);
        FadeAnimator.fadeInWithDuration(rootView, duration, null, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_texture_brush_panel_size_single;
    }

    @Override
    protected void onPerformHide(AnimationHost sequence) {
        FadeAnimator.fadeOut(rootView, sequence);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        bindClick(R.id.btn_ok, this);
        Parcelable s = savedInstanceState.getParcelable("size");
        // Defaults to false; when false the switch container is left as the layout defines it and
        // oa_switch_value is never read.
        boolean showOA = savedInstanceState.getBoolean("show_oa_switch", false);
        BrushParams size = (BrushParams) s;
        sizeDefault = size.getDefaultValue();
        sizeValue = size.getValue();
        sizeMin = size.getMinValue();
        sizeMax = size.getMaxValue();
        sizeBar = (SeekBarDoubleTap) findView(R.id.sb_brush_size);
        // Positions the bar directly with no clamping step, so a stored size outside the range
        // pins the bar at one end through toFraction.
        sizeBar.setProgress(Math.round(toFraction(sizeValue) * sizeBar.getMax()));
        sizeBar.setOnSeekBarChangeListener(this);
        final SliderPanel self = this;
        // A double tap restores the default position and reports a release so the reset is
        // applied.
        sizeBar.setOnDoubleTapListener(() -> {
            sizeBar.setProgress(Math.round(self.toFraction(sizeDefault) * sizeBar.getMax()));
            sizeBar.invalidate();
            onSliderReleased();
        });

        oaSwitch = (OASwitch) findView(R.id.oa_switcher);
        // Step 1 turns OA on and any other step turns it off; OaSwitchHelper is updated only when
        // the commit reports success, and each change restarts the overlay timer.
        oaSwitch.setOnViewChangedListener((step) -> {
            com.sydetro.touchretouch.Settings.setUseOARetouchAlgorithm(activity, step == 1);
            if (com.sydetro.photoeditor.Settings.commitPreferences())
                OaSwitchHelper.setUseOA(activity, step == 1);
            showTimedOverlay(rootView);
        });

        showTimedOverlay(rootView);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is the shorter display side, so it fits in either orientation; device type 2
        // uses the tablet dialog size instead.
        int dw = Math.min(dm.widthPixels, dm.heightPixels);
        if (ScreenUtils.getDeviceType(activity) == 2) {
            dw = (int) getActivity().getResources().getDimension(R.dimen.dialog_tablet_size);
        }
        View container = findView(R.id.container);
        container.getLayoutParams().width = dw;
        container.setOnClickListener(this);

        if (showOA) {
            View switchContainer = findView(R.id.switch_oa_container);
            switchContainer.getLayoutParams().width = dw;
            switchContainer.setOnClickListener(this);
            switchContainer.setVisibility(View.VISIBLE);
            oaSwitch.setSelectedIndex(savedInstanceState.getBoolean("oa_switch_value") ? 1 : 0);
            // Runs after layout so widths are known: if label, margin and switch together exceed
            // the container's inner width, the label is narrowed to the remaining space. Example:
            // with an inner width of 600, a switch of 120, a margin of 16 and a label of 500, 636
            // exceeds 600, so the label becomes 464.
            rootView.post(() -> {
                int width = switchContainer.getWidth() - switchContainer.getPaddingLeft() - switchContainer.getPaddingRight();
                View txt = self.findView(R.id.oa_text);
                int textSpace = (int) self.getActivity().getResources().getDimension(R.dimen.margin_normal);
                if (txt.getWidth() + textSpace + oaSwitch.getWidth() > width) {
                    ViewGroup.LayoutParams params = txt.getLayoutParams();
                    params.width = width - oaSwitch.getWidth() - textSpace;
                    txt.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            hide();
        } else super.onClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // There is only one bar, so no id check is needed.
        sizeValue = toSize(progress / (float) seekBar.getMax());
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
        // Writes the bar's current size into the stored parameter so the saved state matches the
        // slider.
        Parcelable s = state.getParcelable("size");
        BrushParams size = (BrushParams) s;
        size.setValue(getSize());
        state.putParcelable("size", size);
    }

    @Override
    protected void applyVisibility(boolean visible) {
        super.applyVisibility(visible);
        FontUtils.applyTypeface(rootView,
                FontUtils.loadTypeface(
                        getActivity(), "fonts/Roboto-Regular.ttf"));
    }
}
