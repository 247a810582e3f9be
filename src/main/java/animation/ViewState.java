/*
 * Captures a view's id, alpha, visibility, enabled, selected, pressed and clickable flags, plus
 * its LinearLayout weight when it has one. The same values can later be written back with restore
 * or persisted through SharedPreferences. The restored flag is bookkeeping for callers: only
 * setRestored sets it, and restore itself never does.
 */
package animation;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewState {
    private float alpha;
    private boolean clickable;
    private boolean enabled;
    private int viewId;
    private boolean pressed;
    private boolean restored;
    private boolean selected;
    private int visibility;
    /**
     * Minus one marks that no LinearLayout weight was captured; restore skips the weight while it
     * stays negative.
     */
    private float weight = -1.0f;

    public ViewState(View view) {
        this.viewId = view.getId();
        this.alpha = view.getAlpha();
        this.visibility = view.getVisibility();
        this.enabled = view.isEnabled();
        this.selected = view.isSelected();
        this.pressed = view.isPressed();
        this.clickable = view.isClickable();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            this.weight = ((LinearLayout.LayoutParams) layoutParams).weight;
        }
        this.restored = false;
    }

    public void restore(View view) {
        view.setId(this.viewId);
        view.setAlpha(this.alpha);
        view.setVisibility(this.visibility);
        view.setEnabled(this.enabled);
        view.setSelected(this.selected);
        view.setPressed(this.pressed);
        view.setClickable(this.clickable);
        // Weight is applied only if one was captured and the target still has LinearLayout params;
        // any other layout params are left untouched.
        if (this.weight >= 0.0f && (view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = this.weight;
        }
    }

    public float getAlpha() {
        return this.alpha;
    }

    public final int getId() {
        return this.viewId;
    }

    public boolean isRestored() {
        return this.restored;
    }

    /**
     * Each read falls back to the current field, so keys missing from the preferences keep the
     * values captured from the view; weight is not read here.
     */
    public boolean loadFrom(SharedPreferences sharedPreferences) {
        this.viewId = sharedPreferences.getInt("key", this.viewId);
        this.alpha = sharedPreferences.getFloat("alpha", this.alpha);
        this.visibility = sharedPreferences.getInt("visibility", this.visibility);
        this.enabled = sharedPreferences.getBoolean("enabled", this.enabled);
        this.selected = sharedPreferences.getBoolean("selected", this.selected);
        this.pressed = sharedPreferences.getBoolean("pressed", this.pressed);
        this.clickable = sharedPreferences.getBoolean("clickable", this.clickable);
        return false;
    }

    public void saveTo(SharedPreferences.Editor editor) {
        // Keys are fixed names, so saving two ViewStates into one preferences file overwrites the
        // first; weight is not saved.
        editor.putInt("key", this.viewId);
        editor.putFloat("alpha", this.alpha);
        editor.putInt("visibility", this.visibility);
        editor.putBoolean("enabled", this.enabled);
        editor.putBoolean("selected", this.selected);
        editor.putBoolean("pressed", this.pressed);
        editor.putBoolean("clickable", this.clickable);
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }
}
