/*
 * Records a SeekBar's integer progress with the base view state, sets it back on restore, and
 * round-trips it through preferences.
 */
package ui.state;

import animation.ViewState;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarState extends ViewState {

    private int progress;
    private static String KEY_PROGRESS = "progress";

    public SeekBarState(SeekBar view) {
        super(view);
        this.progress = view.getProgress();
    }

    @Override
    public void restore(View view) {
        super.restore(view);
        ((SeekBar)view).setProgress(progress);
    }

    @Override
    public boolean loadFrom(SharedPreferences sp) {
        // Falls back to the progress read at construction when the key is absent; the return value
        // comes from the base load.
        progress = sp.getInt(KEY_PROGRESS, progress);
        return super.loadFrom(sp);
    }

    @Override
    public void saveTo(SharedPreferences.Editor editor) {
        super.saveTo(editor);
        editor.putInt(KEY_PROGRESS, progress);
    }
}
