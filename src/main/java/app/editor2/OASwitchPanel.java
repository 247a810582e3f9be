/*
 * Popup panel on top of SliderPanel with a close button and an optional two-position switch that
 * chooses whether the OA retouch algorithm is used. The bundle passed to onCreateContent decides
 * whether the switch container is shown and which position it starts in. Each switch change stores
 * the setting, commits preferences, applies it only when the commit succeeds and calls
 * showTimedOverlay again. Hiding fades the root view out, and Roboto Regular is reapplied to the
 * whole root after each visibility change.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import fonts.FontUtils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sydetro.touchretouch.CustomViews.OASwitch;
import com.sydetro.touchretouch.R;
import com.sydetro.touchretouch.Settings;

import app.oa.OaSwitchHelper;

public class OASwitchPanel extends SliderPanel {
    private OASwitch modeSwitch;

    public OASwitchPanel(EditorScreen screen, Bundle params) {
        super(screen, params);
    }

    @Override
    protected void runHideAction(AnimationHost host) {
        FadeAnimator.fadeIn(this.rootView, host);
    }

    /**
     * Marks the panel as showing before the fade starts, then fades the root in over the given
     * duration with no animation host or update listener.
     */
    public void showMode(int duration) {
        notifyShowing();
        FadeAnimator.fadeInWithDuration(rootView, duration, null, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_slet_seek_bar;
    }

    @Override
    protected void onPerformHide(AnimationHost host) {
        FadeAnimator.fadeOut(this.rootView, host);
    }

    @Override
    protected void onCreateContent(Bundle savedState) {
        this.bindClick(R.id.close_seekbar, this);
        // Without the show_oa_switch key this reads false, and the switch container is not made
        // visible or given a start position here.
        boolean hasModeSwitch = savedState.getBoolean("show_oa_switch", false);

        this.modeSwitch = (OASwitch) this.findView(R.id.effect_selector);
        this.modeSwitch.setOnViewChangedListener(selectedIndex -> {
            // Index 1 means the OA algorithm is on; it is applied only when commitPreferences
            // reports success, so a failed write leaves the running algorithm as it was.
            Settings.setUseOARetouchAlgorithm(this.activity, selectedIndex == 1);
            if (com.sydetro.photoeditor.Settings.commitPreferences()) {
                OaSwitchHelper.applyOaSetting(this.activity, selectedIndex == 1);
            }
            this.showTimedOverlay(this.rootView);
        });
        this.showTimedOverlay(this.rootView);
        if (hasModeSwitch) {
            View modeSwitchContainer = this.findView(R.id.effect_selector_container);
            modeSwitchContainer.setOnClickListener(this);
            modeSwitchContainer.setVisibility(View.VISIBLE);
            // An absent oa_switch_value key reads as false and selects index 0.
            this.modeSwitch.setSelectedIndex(savedState.getBoolean("oa_switch_value") ? 1 : 0);
            // сужаем подпись, если она вместе с переключателем не помещается в контейнер
            this.rootView.post(() -> {
                // Widths exist only after layout, hence the post. Example: inner container width
                // 300, switch 120, margin 16 and label 200 sum to 336, so the label is narrowed to
                // 164.
                int containerWidth = modeSwitchContainer.getWidth() - modeSwitchContainer.getPaddingLeft() - modeSwitchContainer.getPaddingRight();
                View label = OASwitchPanel.this.findView(R.id.effect_selector_label);
                int margin = (int) OASwitchPanel.this.getContext().getResources().getDimension(R.dimen.mode_switch_margin);
                if (label.getWidth() + margin + modeSwitch.getWidth() > containerWidth) {
                    ViewGroup.LayoutParams params = label.getLayoutParams();
                    params.width = containerWidth - modeSwitch.getWidth() - margin;
                    label.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The close button hides the panel; every other click, including the switch container,
        // goes to SliderPanel.
        if (v.getId() == R.id.close_seekbar) {
            this.hide();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    protected void applyVisibility(boolean isEnabled) {
        super.applyVisibility(isEnabled);
        // Roboto Regular is applied after the superclass has handled the visibility change.
        FontUtils.applyTypeface(rootView, FontUtils.loadTypeface(getContext(), "fonts/Roboto-Regular.ttf"));
    }
}
