package com.sydetro.touchretouch;

import app.core.EditorActivity;
import app.core.VideoTutorialView;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The tutorials screen: the tutorials wizard in a FrameLayout with the id tutorials_root, which
 * the tutorial pages blur.
 */
public class TutorialsActivity extends EditorActivity {

    /**
     * Set when the screen opens. TutorialsPageAdapter clears it on a click.
     */
    public static boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;

        contentView = new FrameLayout(this);
        contentView.setId(R.id.tutorials_root);
        new VideoTutorialView(this, (FrameLayout) contentView);
        setContentLayout(contentView);
    }

    /**
     * Null when opened from a tutorials button. Opened from a tool hint, it holds the tool's
     * TimerDialog.ToolCategory under "Category".
     */
    public Bundle getExtras() {
        return getIntent().getExtras();
    }
}
