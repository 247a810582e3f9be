package com.sydetro.touchretouch;

import app.core.EditorActivity;
import app.core.ProcessingPage;
import fonts.ScreenUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AboutUsActivity extends EditorActivity
{
    /**
     * Static so the open page id and the video page's state outlive the recreate() below. A value
     * of 0 means no page is pending.
     */
    private static int               pendingPageId;
    private static VideoPageItem.ViewState  pendingVideoState;

    private ProcessingPage  activityDelegate;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // remember the open page so it can be shown again after recreate()
        if (activityDelegate != null)
            pendingPageId = activityDelegate.getCurrentPageId();

        // The video state is kept only when the video page is open. It is handed back after that
        // page is shown again.
        if (pendingPageId == R.layout.video_settings_page && activityDelegate != null)
        {
            pendingVideoState = activityDelegate.getSettingsPage().getAdapter().newState();
        }

        activityDelegate = null;
        super.onConfigurationChanged(newConfig);

        this.recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        contentView = new FrameLayout(this);
        activityDelegate = new ProcessingPage(this, (FrameLayout) contentView);
        this.setBackgroundColorRes(R.color.StartPageBackground);
        this.setContentLayout(contentView);

        // The settings page is never reopened after recreation, and 0 skips restoring entirely.
        if (pendingPageId != 0 && pendingPageId != R.layout.settings_page)
        {
            if (pendingPageId == R.layout.about_app_page || pendingPageId == R.layout.about_app_page_portrait)
            {
                // pick the layout variant for the current orientation
                if (!isTablet() && ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT)
                    pendingPageId = R.layout.about_app_page_portrait;
                else
                    pendingPageId = R.layout.about_app_page;
            }

            activityDelegate.showPage(pendingPageId);

            // Handed over only after showPage, so the state lands on the page just shown. It is
            // cleared so it is applied once.
            if (pendingPageId == R.layout.video_settings_page && pendingVideoState != null)
            {
                activityDelegate.getSettingsPage().setPendingVideoState(pendingVideoState);
                pendingVideoState = null;
            }

            // Reset so a later onCreate without a configuration change starts on the default page.
            pendingPageId = 0;
        }
    }
}
