package com.sydetro.touchretouch;

import app.core.EditorActivity;
import app.core.WelcomePage;

import com.sydetro.photoeditor.Settings;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The welcome screen: the welcome wizard in a FrameLayout.
 */
public class WelcomeActivity extends EditorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = new FrameLayout(this);
        new WelcomePage(this, (FrameLayout) contentView);
        setContentLayout(contentView);
    }

    /**
     * True until the welcome wizard has been finished once, which stores "NeedToShowWelcome_5.0"
     * as false.
     */
    public boolean isFirstLaunch() {
        return Settings.getBoolean(this, "NeedToShowWelcome_5.0", true);
    }
}
