package app.core;

import app.editor2.EditorActivity;

import com.sydetro.touchretouch.R;

public abstract class UnsavedChangesDialog {
    /**
     * The rate-us prompt. Every outcome marks it shown (markSettingsSaved): yes, no, or cancel.
     * Only yes opens the store's page first.
     */
    public static void showRateUsDialog(EditorActivity editorActivity) {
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
