package app.core;

import app.editor2.EditorActivity;

import com.sydetro.touchretouch.R;

public abstract class UnsavedChangesDialog {
    /**
     * Every outcome marks settings saved: yes, no, or cancel. Only yes saves first.
     */
    public static void showUnsavedDialog(EditorActivity editorActivity) {
        // Does nothing once the activity is finishing.
        if (editorActivity.isFinishing())
            return;

        DialogHelper.showConfirmDialog(editorActivity,
                editorActivity.getString(2131820812),
                editorActivity.getString(2131821493),
                editorActivity.getString(2131821160),
                editorActivity.getString(2131821065),
                true, (v) -> {
                    if (v.getId() == R.id.yes) {
                        // The store page opens before the mark.
                        ActivityHelper.openRateApp(editorActivity);
                        editorActivity.markSettingsSaved();
                    } else {
                        editorActivity.markSettingsSaved();
                    }
                }
        ).setOnCancelListener(
                (dialog) -> {
                    editorActivity.markSettingsSaved();
                }
        );

    }
}
