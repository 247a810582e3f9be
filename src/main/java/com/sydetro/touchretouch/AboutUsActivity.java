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
     * Static so the open page id and subscription info outlive the recreate() below. A value of 0
     * means no page is pending.
     */
    private static int               pendingThemeId;
    private static SubscriptionController.SubscriptionInfo  pendingSubscription;

    private ProcessingPage  activityDelegate;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // remember the open page so it can be shown again after recreate()
        if (activityDelegate != null)
            pendingThemeId = activityDelegate.getCurrentPageId();

        // Subscription info is kept only when the subscription page is open. It is handed back
        // after that page is shown again.
        if (pendingThemeId == R.layout.page_subscription && activityDelegate != null)
        {
            pendingSubscription = activityDelegate.getProcessor().getSubscriptionController().getSubscriptionInfo();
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
        if (pendingThemeId != 0 && pendingThemeId != R.layout.editor_page_settings)
        {
            if (pendingThemeId == R.layout.editor_page_about || pendingThemeId == R.layout.editor_page_help)
            {
                // pick the layout variant for the current orientation
                if (!isTablet() && ScreenUtils.getOrientation(this) == 1)
                    pendingThemeId = R.layout.editor_page_help;
                else
                    pendingThemeId = R.layout.editor_page_about;
            }

            activityDelegate.showPage(pendingThemeId);

            // Restored only after showPage, so the restored info lands on the page just shown. It
            // is cleared so it is applied once.
            if (pendingThemeId == R.layout.page_subscription && pendingSubscription != null)
            {
                activityDelegate.getProcessor().restoreSubscriptionInfo(pendingSubscription);
                pendingSubscription = null;
            }

            // Reset so a later onCreate without a configuration change starts on the default page.
            pendingThemeId = 0;
        }
    }
}
