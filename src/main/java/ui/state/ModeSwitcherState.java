/*
 * Snapshots a ModeSwitcher's selected index along with the base view state, reapplies it on
 * restore, and persists it under one preferences key beside the base class's entries.
 */
package ui.state;

import animation.ViewState;

import android.content.SharedPreferences;
import android.view.View;

import com.sydetro.touchretouch.CustomViews.ModeSwitcher;

public class ModeSwitcherState extends ViewState {
    private int selectedIndex;
    private static String KEY_INDEX = "index";

    public ModeSwitcherState(ModeSwitcher view) {
        super(view);
        this.selectedIndex = view.getSelectedIndex();
    }

    @Override
    public void restore(View view) {
        super.restore(view);
        ((ModeSwitcher)view).setSelectedIndex(this.selectedIndex);
    }

    @Override
    public boolean loadFrom(SharedPreferences sp) {
        // A missing key falls back to the index captured at construction, so loading never clears
        // the snapshot.
        selectedIndex = sp.getInt(KEY_INDEX, selectedIndex);
        return super.loadFrom(sp);
    }

    @Override
    public void saveTo(SharedPreferences.Editor editor) {
        super.saveTo(editor);
        editor.putInt(KEY_INDEX, selectedIndex);
    }
}
