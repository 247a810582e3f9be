package com.sydetro.touchretouch;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.modes.ShortcutAction;

import com.sydetro.photoeditor.UndoDataManager;

/**
 * The home panel over the editor: open a photo, continue the last work (with its thumbnail),
 * tutorials and settings. Hiding it shows the editor beneath. Its view changes run on the UI
 * thread, since sessions are opened and restored from other threads.
 */
public class StartPanel implements View.OnClickListener {
    protected final MainActivity activity;
    protected final View panel;

    /**
     * A panel built again into the same root (after a UI mode or size change) replaces the old
     * one and keeps its visibility.
     */
    public StartPanel(MainActivity activity, ViewGroup root) {
        this.activity = activity;
        View oldPanel = root.findViewById(R.id.start_panel);
        panel = LayoutInflater.from(activity).inflate(R.layout.start_panel, root, false);
        if (oldPanel != null) {
            panel.setVisibility(oldPanel.getVisibility());
            root.removeView(oldPanel);
        }
        root.addView(panel, 0);
        for (int id : new int[]{R.id.start_open, R.id.start_continue, R.id.start_tutorials, R.id.start_settings})
            panel.findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_open) {
            activity.openPictureFromLibrary();
        } else if (id == R.id.start_continue) {
            if (activity.hasImageLoaded())
                showPanel();
            else
                activity.restoreSession(ShortcutAction.KContinueButton);
        } else if (id == R.id.start_tutorials) {
            openTutorial(null);
        } else if (id == R.id.start_settings) {
            ((TRApplication) activity.getApplication()).openAbout(activity);
        }
    }

    /**
     * Leaves the start panel for the editor.
     */
    public void showPanel() {
        activity.runOnUiThread(() -> panel.setVisibility(View.GONE));
    }

    /**
     * Fades the panel out; with openExport the listener hears the end of the fade.
     */
    public void showPanelWith(boolean openExport, Animator.AnimatorListener endListener) {
        activity.runOnUiThread(() -> panel.animate().alpha(0f).setListener(openExport ? endListener : null)
                .withEndAction(() -> {
                    panel.setVisibility(View.GONE);
                    panel.setAlpha(1f);
                }));
    }

    public void revealPanelDefault() {
        activity.runOnUiThread(() -> panel.setVisibility(View.VISIBLE));
    }

    public boolean isShown() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /**
     * There is a session to continue: its button and thumbnail show.
     */
    public void refresh() {
        activity.runOnUiThread(() -> {
            panel.findViewById(R.id.start_continue).setVisibility(View.VISIBLE);
            refreshThumbnail();
        });
    }

    public void refreshThumbnail() {
        activity.runOnUiThread(() -> {
            Bitmap thumbnail = UndoDataManager.getThumbnail(activity);
            ImageView thumbnailView = panel.findViewById(R.id.start_thumbnail);
            thumbnailView.setImageBitmap(thumbnail);
            thumbnailView.setVisibility(thumbnail != null ? View.VISIBLE : View.GONE);
        });
    }

    public void hideContinue() {
        activity.runOnUiThread(() -> {
            panel.findViewById(R.id.start_continue).setVisibility(View.GONE);
            panel.findViewById(R.id.start_thumbnail).setVisibility(View.GONE);
        });
    }

    /**
     * Null extras open the tutorials list; a "Category" extra opens that tool's tutorial.
     */
    public void openTutorial(Bundle extras) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".TutorialsActivity");
        if (extras != null)
            intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Back on the start panel: the panel has nothing of its own to close, so the activity handles
     * it.
     */
    public boolean performPrimaryClick() {
        return false;
    }

    /**
     * The panel has one layout for every configuration and keeps its views and visibility across
     * a change: there is nothing to save before it or to apply after it.
     */
    public void saveStates(Configuration newConfig) {
    }

    public void onConfigChanged(Configuration newConfig) {
    }
}
