/*
 * Popup bubble with one switch for the include-selection setting, placed under a given control.
 * positionBubble waits for layout, takes the control's bottom centre in window coordinates
 * relative to its parent's top, places the bubble there through positionPopup and then shows the
 * panel. On creation the switch and status label read the stored value; each toggle writes and
 * commits the new value and updates the label. Show and hide fade the root over 200 ms while the
 * status bar colour is animated alongside the fade. A click on the page root or on the settings
 * button closes it.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import fonts.FontUtils;
import fonts.ScreenUtils;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.sydetro.touchretouch.R;
import com.sydetro.touchretouch.Settings;

import java.util.Locale;

public abstract class OptionsPanel extends PopupPositioner implements View.OnClickListener, View.OnTouchListener {
    private View anchorView, bubbleView;
    private TextView statusLabel;
    private Switch toggleSwitch;

    public OptionsPanel(EditorScreen screen) {
        super(screen);
    }

    @Override
    protected void runHideAction(AnimationHost host) {
        // Each frame reads both colours again and passes the fade's fraction to animateStatusBar
        // with true; the hide path is the same except for the fade call and passing false.
        FadeAnimator.fadeInWithDuration(this.rootView, 200L, host, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int startStatusColor = OptionsPanel.this.activity.getResources().getColor(R.color.dark_status_display, OptionsPanel.this.activity.getTheme());
                int endStatusColor = OptionsPanel.this.activity.getResources().getColor(R.color.translucent_status_display, OptionsPanel.this.activity.getTheme());
                ScreenUtils.animateStatusBar(OptionsPanel.this.activity, startStatusColor, endStatusColor, true, animation.getAnimatedFraction());
            }
        });
    }

    public void positionBubble(View controlView) {
        // Posting defers the measurement until controlView has been laid out, so its size and
        // window location reflect the finished layout.
        controlView.post(() -> {
            int[] controlCoords = new int[2];
            controlView.getLocationInWindow(controlCoords);
            int[] parentCoords = new int[2];
            ((View) controlView.getParent()).getLocationInWindow(parentCoords);
            // x is the control's horizontal centre in window space and y its bottom edge measured
            // from the parent's top. Example: a control at (100, 400) sized 80x40 in a parent
            // whose top is at 300 gives x 140 and y 140.
            float x = (float) controlCoords[0] + (float) controlView.getWidth() / 2.0F;
            float y = (float) (controlCoords[1] - parentCoords[1]) + (float) controlView.getHeight();
            OptionsPanel.this.positionPopup(OptionsPanel.this.bubbleView, OptionsPanel.this.anchorView, x, y);
            // show runs only after positionPopup, so the bubble is placed before it appears.
            OptionsPanel.this.show(null);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_overlay_settings;
    }

    @Override
    protected void onPerformHide(AnimationHost host) {
        FadeAnimator.fadeOutWithDuration(this.rootView, 200L, host, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int startStatusColor = OptionsPanel.this.activity.getResources().getColor(R.color.dark_status_display, OptionsPanel.this.activity.getTheme());
                int endStatusColor = OptionsPanel.this.activity.getResources().getColor(R.color.translucent_status_display, OptionsPanel.this.activity.getTheme());
                ScreenUtils.animateStatusBar(OptionsPanel.this.activity, startStatusColor, endStatusColor, false, animation.getAnimatedFraction());
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedState) {
        anchorView = this.findView(R.id.overlay_settings_anchor);
        bubbleView = this.findView(R.id.overlay_settings_bubble);
        statusLabel = (TextView) this.findView(R.id.overlay_settings_status);
        boolean includeSelection = Settings.getIncludeSelectionEnabled(this.activity, true);
        // The label and the switch both start from the same stored value, so they agree before any
        // toggle.
        statusLabel.setText(this.getContext().getResources().getString(includeSelection ? R.string.enabled : R.string.disabled));
        toggleSwitch = (Switch) this.findView(R.id.image_overlay_toggle);
        toggleSwitch.setChecked(includeSelection);
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setIncludeSelectionEnabled(OptionsPanel.this.activity, isChecked);
                com.sydetro.photoeditor.Settings.commitPreferences();
                // The label follows isChecked whatever commitPreferences returns.
                OptionsPanel.this.statusLabel.setText(OptionsPanel.this.getContext().getResources().getString(isChecked ? R.string.enabled : R.string.disabled));
            }
        });
        // The switch is mirrored for right-to-left locales.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            findView(R.id.image_overlay_switch).setScaleX(-1.0f);
        }
        this.bindClick(R.id.image_page_root, this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Both the settings button and a tap on the page root close the panel; clicks from other
        // ids are ignored.
        if (id == R.id.full_overlay_settings_button) {
            this.hide();
        } else if (id == R.id.image_page_root) {
            this.hide();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false leaves each touch to the view's normal handling.
        return false;
    }

    @Override
    protected void applyVisibility(boolean isEnabled) {
        super.applyVisibility(isEnabled);
        // Roboto Regular is applied after the superclass has handled the visibility change.
        FontUtils.applyTypeface(rootView, FontUtils.loadTypeface(getContext(), "fonts/Roboto-Regular.ttf"));
    }
}
