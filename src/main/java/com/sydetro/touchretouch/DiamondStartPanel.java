package com.sydetro.touchretouch;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.PaywallSource;
import app.billing.RetouchPlan;

/**
 * The launcher's start panel: the plan badge (the diamond) leads to the paywall until the plan is
 * Plus, and the welcome wizard is shown once after the first paywall.
 */
public class DiamondStartPanel extends StartPanel {
    private final LicenseActivity licenseActivity;

    public DiamondStartPanel(LicenseActivity activity, ViewGroup root) {
        super(activity, root);
        licenseActivity = activity;
        panel.findViewById(R.id.start_diamond).setOnClickListener(
                v -> licenseActivity.openPaywallFrom(PaywallSource.KPaywallSourceTypeWorkspaceBanner));
        setupDiamondButton();
    }

    public void setupDiamondButton() {
        boolean plus = licenseActivity.getAccessLevel() == RetouchPlan.RetouchPlus;
        panel.findViewById(R.id.start_diamond).setVisibility(plus ? View.GONE : View.VISIBLE);
    }

    /**
     * The wizard stores "NeedToShowWelcome_5.0" as false when it is finished.
     */
    public void showWelcomeIfNeeded() {
        if (com.sydetro.photoeditor.Settings.getBoolean(activity, "NeedToShowWelcome_5.0", true))
            activity.startActivity(new Intent(activity, WelcomeActivity.class));
    }
}
