package com.sydetro.photoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.util.TimerTask;

/**
 * Finishes an export to a user-chosen document after CREATE_FILE_REQUEST_CODE. It runs on a Timer
 * thread and uses the settings parked in activity.pendingExport.
 */
class DelayedSaveTask extends TimerTask {
    final PhotoEditorActivity activity;
    final Intent intent;

    DelayedSaveTask(PhotoEditorActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        Uri uri = intent.getData();
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(uri, "w");
            // The descriptor is detached on this thread and passed to the save on the render
            // thread. If opening fails, nothing is saved and the editor is released as on cancel.
            final int fd = parcelFileDescriptor.detachFd();
            activity.runOnGlThread(new Runnable() {
                @Override
                public void run() {
                    activity.saveImageToFile(null, fd, activity.pendingExport);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            activity.setProgress(100);
            activity.onEditorRefresh();
        }
    }
}
