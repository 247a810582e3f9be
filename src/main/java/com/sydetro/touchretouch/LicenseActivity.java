/*
 * Extends the main editor activity with checks based on the user's plan. The plan comes from the
 * application's purchase state. Together with timestamps stored in Settings, it decides when the
 * paywall opens, which banners appear in the tools menu and export panel, whether preview is
 * allowed, and whether the window is marked secure. Editor callbacks for opened, processed,
 * restored and saved images and for shown panes each post updateScreenshotLock to the UI thread,
 * and some also call refreshPaywallState. onCreate sets up analytics and may open the paywall
 * before super.onCreate, then subscribes to plan changes and installs the settings page listener.
 */
package com.sydetro.touchretouch;

import app.core.ActivityHelper;
import app.core.SupportHelper;
import app.analytics.FirebaseAnalyticsTracker;
import app.analytics.PaywallSource;
import app.analytics.PaywallSourceNames;
import app.analytics.PhotoEditorEvents;
import app.billing.RetouchPlan;
import app.editor.QueryKind;
import app.editor2.ExportPanel;
import app.editor2.ToolMenuScreen;
import app.editor2.ToolsMenu;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.AppTracker;
import fonts.ScreenUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetro.photoeditor.ExportedImageInfo;
import com.sydetro.photoeditor.ImageFileInfo;
import com.sydetro.photoeditor.PEAValue;
import com.sydetro.photoeditor.PhotoEditor;
import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.photoeditor.ui.MenuItem;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class LicenseActivity extends MainActivity implements ToolsMenu.ToolsListener, MenuItem.MenuItemListener, ExportPanel.ExportPanelListener
{
    /**
     * Logs the raw FirstOpen event only while the stored flag is false. The flag is set and saved
     * right after, so later launches skip it.
     */
    private void logFirstOpenEvent()
    {
        if (!com.sydetro.photoeditor.Settings.getBoolean(this, "FirebaseFirstOpenLogged", false))
        {
            AnalyticsEvent first_open_params = PhotoEditorEvents.createRawEvent("FirstOpen");

            Analytics.logEvent(this, first_open_params);

            com.sydetro.photoeditor.Settings.putBoolean(this, "FirebaseFirstOpenLogged", true);
            com.sydetro.photoeditor.Settings.save();
        }
    }

    /**
     * Any plan other than RetouchCore or RetouchPlus, RetouchFree included, gets the free plan
     * name.
     */
    private String getPlanName()
    {
        String access;
        switch (getAccessLevel())
        {
            case RetouchCore:
                access = getResources().getString(R.string.retouch_core_plan_name);
                break;

            case RetouchPlus:
                access = getResources().getString(R.string.retouch_plus_plan_name);
                break;

            default:
                access = getResources().getString(R.string.retouch_free_plan_name);
                break;
        }

        return access;
    }

    /**
     * Builds the settings licence label: the licence text, a newline, then the plan name, with
     * both spans covering only the plan name.
     */
    private SpannableStringBuilder buildLicenseText()
    {
        String licenseMark = getString(R.string.licence_text);
        String licenseType = getPlanName();
        licenseMark += "\n";
        licenseMark += licenseType;

        int[]  planNameRange = new int[2];

        // The range is the first match of the plan name and its end. For example, "Licence" plus
        // "Free" gives "Licence\nFree", where the range is 8 to 12.
        planNameRange[0] = licenseMark.indexOf(licenseType);
        planNameRange[1] = planNameRange[0] + licenseType.length();

        SpannableStringBuilder buffer = new SpannableStringBuilder(licenseMark);
        // The true flag makes 12 a dip size, which is scaled by screen density.
        buffer.setSpan(new AbsoluteSizeSpan(12, true), planNameRange[0], planNameRange[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buffer.setSpan(new ForegroundColorSpan(getColor(R.color.PlanLightText)), planNameRange[0], planNameRange[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return buffer;
    }

    private void lockScreenshots()
    {
        SystemOperations.d("TR: lockScreenshots");
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT is reported as Portrait, and any other value as Landscape.
     */
    private void sendOrientationAnalytics()
    {
        Bundle bundle = new Bundle();
        String orientation;

        if (ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT)
            orientation = "Portrait";
        else
            orientation = "Landscape";

        bundle.putString("Orientation", orientation);

        ((TRApplication) getApplication()).setDefaultEventParameters(bundle);
    }

    /**
     * Sets FLAG_SECURE by plan. Free locks while trial status is 0, meaning an export in the last
     * 24 hours, and unlocks otherwise. Core locks or unlocks only when the editor is ready and
     * reports whether the blur tool was used; otherwise the flag is left as it was. Plus always
     * unlocks, and any other plan changes nothing.
     */
    private void updateScreenshotLock()
    {
        switch (this.getAccessLevel())
        {
            case RetouchFree:
                if (this.getTrialStatus() == 0)
                    this.lockScreenshots();
                else
                    this.unlockScreenshots();

                break;

            case RetouchCore:

                if (PhotoEditor.isReady())
                {
                    PEAValue pea = PhotoEditor.getValue(QueryKind.WAS_BLUR_TOOL_USED);

                    if (pea.isValue())
                    {
                        if (pea.getBoolean())
                            this.lockScreenshots();
                        else
                            this.unlockScreenshots();
                    }
                }

                break;

            case RetouchPlus:
                this.unlockScreenshots();
                break;

            default:
                break;
        }
    }

    /**
     * Works on the UI thread because it changes views. Only RetouchCore with a ready editor, a
     * known blur answer and a tools controller is affected. If blur was used, the upgrade banner
     * is shown; if not, the banner is hidden and pauseOperation is called.
     */
    private void refreshPaywallState()
    {
        LicenseActivity activity = this;
        this.runOnUiThread(() -> {
            if (activity.getAccessLevel() == RetouchPlan.RetouchCore && PhotoEditor.isReady())
            {
                PEAValue wasBlurUsed = PhotoEditor.getValue(QueryKind.WAS_BLUR_TOOL_USED);
                if (wasBlurUsed.isValue() && activity.getToolController() != null)
                {
                    if (wasBlurUsed.getBoolean())
                    {
                        ((ToolsMenu) activity.getToolController()).showUpgradeBanner();
                        ((ToolsMenu) activity.getToolController()).sendPanelCallback(activity);
                    }
                    else
                    {
                        ((ToolsMenu) activity.getToolController()).hideBanner();
                        ((ToolsMenu) activity.getToolController()).pauseOperation();
                    }
                }
            }
        });
    }

    /**
     * Opens the launch paywall when no check time has been stored yet, or when the last one is at
     * least 24 hours old and the plan is RetouchFree.
     */
    private boolean shouldShowPaywall()
    {
        String lastCheckTime = Settings.getLastPaywallInfo(this);

        if (lastCheckTime == null)
            return true;

        return isExpired(lastCheckTime) && this.getAccessLevel() == RetouchPlan.RetouchFree;
    }

    /**
     * Parses the stored epoch milliseconds and counts whole hours from then to now in local time.
     * For example, 23h59m gives 23 and is not expired, while 24h00m gives 24 and is. A non-numeric
     * string makes parseLong throw NumberFormatException.
     */
    private boolean isExpired(String startExportTime)
    {
        Date returnedToHomeScreenDate = new Date(Long.parseLong(startExportTime));
        LocalDateTime firstTime = returnedToHomeScreenDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        LocalDateTime now = LocalDateTime.now();

        return ChronoUnit.HOURS.between(firstTime, now) >= 24;
    }

    private void recordCheckTime()
    {
        // Stored as epoch milliseconds in text form, the format isExpired parses.
        Settings.setLastPaywallInfo(this, String.valueOf(System.currentTimeMillis()));
        com.sydetro.photoeditor.Settings.save();
    }

    /**
     * Enabled installs the Firebase tracker and the event provider; disabled sets both to null
     * along with clearing the flag.
     */
    private void applyAnalyticsSettings(boolean enabled)
    {
        Analytics.setEnabled(enabled);
        Analytics.setTracker(enabled ? new FirebaseAnalyticsTracker() : null);
        AppTracker.setEventProvider(enabled ? new PhotoEditorEvents() : null);
    }

    private void unlockScreenshots()
    {
        SystemOperations.d("TR: unlockScreenshots");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void refreshCurrentView()
    {
        this.applyPlanToView(this.getToolController());
    }

    /**
     * Free shows the export banner and panel option for the current trial status. RetouchCore is
     * left untouched here because refreshPaywallState handles it. Every other plan hides the
     * banner and calls pauseOperation. The cast requires the controller to be a ToolsMenu.
     */
    private void applyPlanToView(ToolMenuScreen currentView)
    {
        if (currentView == null)
            return;

        if (this.getAccessLevel() == RetouchPlan.RetouchFree)
        {
            ToolsMenu tmView = (ToolsMenu)currentView;
            tmView.showExportBanner(this.getTrialStatus());
            tmView.sendPanelOption(this.getTrialStatus(), this);
        }
        else if (this.getAccessLevel() != RetouchPlan.RetouchCore)
        {
            ToolsMenu tmView = (ToolsMenu)currentView;
            tmView.hideBanner();
            tmView.pauseOperation();
        }
    }

    @Override
    public void onPanelInitialized(Bundle bundle)
    {
    }

    @Override
    public void onDetached(MenuItem panel)
    {
    }

    @Override
    public void onToolsMenuCreated()
    {
        // Runs after super, so the tools menu created by the base class is the one that gets this
        // activity as its listener.
        super.onToolsMenuCreated();
        ((ToolsMenu)this.getToolController()).setToolsListener(this);
        ((ToolsMenu)this.getToolController()).setMenuItemListener(this);
    }

    @Override
    public void onShown(MenuItem panel)
    {
        if (this.getToolController() == null)
            return;

        // Only panel id 0 is handled, and it is cast to ExportPanel.
        if (((ToolsMenu)getToolController()).panelId(panel) == 0)
        {
            // Free shows the left banner for the trial status. Core with a ready editor shows the
            // upgrade banner only when blur was used, and otherwise leaves the banner as it was.
            // Core with the editor not ready falls to the else branch, as do other plans, and
            // hides the banner.
            if (getAccessLevel() == RetouchPlan.RetouchFree)
            {
                ((ExportPanel)panel).showExportPanelLeftBanner(getTrialStatus(), this);
            }
            else if (getAccessLevel() == RetouchPlan.RetouchCore && PhotoEditor.isReady())
            {
                PEAValue pea = PhotoEditor.getValue(QueryKind.WAS_BLUR_TOOL_USED);
                if (pea.isValue() && pea.getBoolean())
                {
                    ((ExportPanel) panel).showExportPanelUpgradeBanner(this);
                }
            }
            else
            {
                ((ExportPanel) panel).hideExportPanelBanner();
            }
        }
    }

    @Override
    public boolean isPreviewAllowed()
    {
        // Free allows preview only when trial status is 1. Core allows it only when the editor
        // reports blur unused, and denies it when there is no answer; editor readiness is not
        // checked here. Every other plan allows it.
        switch (getAccessLevel())
        {
            case RetouchFree:
                return getTrialStatus() == 1;

            case RetouchCore:
                PEAValue pea = PhotoEditor.getValue(QueryKind.WAS_BLUR_TOOL_USED);
                if (pea.isValue())
                    return !pea.getBoolean();
                else
                    return false;

            default:
                return true;
        }
    }

    @Override
    public void onImageProcessed()
    {
        super.onImageProcessed();
        refreshPaywallState();
        LicenseActivity activity = this;
        // The lock is recomputed after processing, since the blur-used answer that Core depends on
        // may have changed.
        this.runOnUiThread(() -> activity.updateScreenshotLock());
    }

    @Override
    public void onAttached(MenuItem panel)
    {
    }

    @Override
    public void onImageSessionReady(ImageFileInfo imageFileInfo, Bundle param)
    {
        super.onImageSessionReady(imageFileInfo, param);

        LicenseActivity activity = this;
        this.runOnUiThread(() -> activity.updateScreenshotLock());
    }

    @Override
    public void onPreviewBlocked()
    {
        openPaywallFrom(PaywallSource.KPaywallSourceTypeExportAction);
    }

    @Override
    public void restoreImageSession(ImageFileInfo imageFileInfo, Bundle param)
    {
        super.restoreImageSession(imageFileInfo, param);
        LicenseActivity activity = this;
        this.runOnUiThread(() -> activity.updateScreenshotLock());
    }

    // 1 when no export was saved within the last 24 hours, 0 otherwise
    protected int getTrialStatus()
    {
        String lastExportDate = Settings.getLastETInfo(this);

        if (lastExportDate == null)
            return 1;

        // The timestamp is written by saveExportTime after each saved image, so a save switches
        // this to 0 for the next 24 hours.
        return isExpired(lastExportDate) ? 1 : 0;
    }

    protected RetouchPlan getAccessLevel()
    {
        // Read fresh from the application's purchase state on each call, so every check sees the
        // current plan.
        return ((TRApplication)getApplication()).purchaseState.getPlan();
    }

    @Override
    public void attach(Context activity, ViewGroup viewGroup, ToolsMenu toolsMenu, boolean her)
    {
        // The flag named her only decides whether the Core banner state is also refreshed.
        this.applyPlanToView(toolsMenu);
        boolean premiumToolsEnabled = Settings.getPremiumToolsEnabled(this);
        // The premium tools entry follows the stored setting: GONE when it is off.
        toolsMenu.getToolView(R.id.tmPremiumTools).setVisibility(premiumToolsEnabled ? View.VISIBLE : View.GONE);

        if (her)
            refreshPaywallState();
    }

    @Override
    protected void notifyImageSaved(ExportedImageInfo info)
    {
        super.notifyImageSaved(info);
        ((TRApplication) getApplication()).setAnalyticsProperty("ExportedImagesAmount", String.valueOf(com.sydetro.photoeditor.Settings.getExportedImagesCount(this)));
        // Saving an export starts Free's 24-hour window. On the UI thread, Free users then get the
        // start panel button and tools banner redrawn for the new trial status, and the lock is
        // recomputed for every plan.
        saveExportTime();
        LicenseActivity activity = this;
        this.runOnUiThread(() -> {
            if (activity.getAccessLevel() == RetouchPlan.RetouchFree)
            {
                ((DiamondStartPanel) (activity.startPanel)).setupDiamondButton();
                activity.refreshCurrentView();
            }

            activity.updateScreenshotLock();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // paywall opened through openPaywallFrom()
            case 555:
                // Stamping here restarts shouldShowPaywall's 24-hour window. Results with code 545
                // fall to the default branch and do not stamp.
                recordCheckTime();
                ((DiamondStartPanel)(startPanel)).showWelcomeIfNeeded();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClickEP(View v)
    {
        if (v.getId() == R.id.export_banner_button)
            openPaywallFrom(PaywallSource.KPaywallSourceTypeExportUpgradeButton);
    }

    @Override
    public void onClickTM(View v)
    {
        if (v.getId() == R.id.upgradeButton)
            this.openPaywallFrom(PaywallSource.KPaywallSourceTypeWorkspaceBanner);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfiguration)
    {
        super.onConfigurationChanged(newConfiguration);
        // The orientation parameter is sent again after every configuration change.
        sendOrientationAnalytics();
    }

    @Override
    protected void onCreate(Bundle savedInstance)
    {
        // Analytics is set up from the stored choice before the paywall can open, because
        // openPaywall logs an event.
        this.applyAnalyticsSettings(Settings.getAnalyticsEnabled(this));

        if (this.shouldShowPaywall())
            openPaywallFrom(PaywallSource.KPaywallSourceTypeAppOpening);

        // The launch paywall check runs before super.onCreate, using only Settings and the
        // application's plan.
        super.onCreate(savedInstance);

        SystemOperations.d("TR: after onCreate()");
        logFirstOpenEvent();

        LicenseActivity activity = this;
        ((TRApplication)this.getApplication()).purchaseState.addPlanListener(this,
            (level, plan) -> {
                // Plan updates are applied on the UI thread: the start panel button, the tools
                // view if one is active, then the screenshot lock.
                activity.runOnUiThread(() -> {
                    SystemOperations.d("TR: onAccessLevelUpdate: " + level.toString());
                    ((DiamondStartPanel)(activity.startPanel)).setupDiamondButton();

                    if (activity.getToolController() != null && activity.getToolController().isActive())
                        activity.refreshCurrentView();

                    activity.updateScreenshotLock();
                });
            });

        SettingsPage.setListener(new SettingsPage.PageListener()
        {
            @Override
            public void onPageCreated(View view, int viewId, int layoutId,
                          View.OnClickListener onClickListener,
                          View.OnTouchListener onTouchListener)
            {
                // Fills each settings page by layout id. The click and touch handlers passed in
                // are the ones wired to its buttons.
                switch (layoutId)
                {
                    case R.layout.settings_page:
                        view.findViewById(R.id.settingsAnalyticsLayout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.settingsPageTitleLayout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.buttonSubscription).setOnClickListener(onClickListener);
                        ((TextView) view.findViewById(R.id.licenceTextLabel)).setText(buildLicenseText());
                        view.findViewById(R.id.buttonAbout).setOnClickListener(onClickListener);
                        view.findViewById(R.id.buttonRate).setOnClickListener(onClickListener);
                        view.findViewById(R.id.buttonLicence).setOnClickListener(onClickListener);
                        view.findViewById(R.id.buttonPrivacy).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.buttonPrivacy).setOnTouchListener(onTouchListener);
                        Switch analytics = (Switch) view.findViewById(R.id.analyticsSwitch);
                        analytics.setChecked(Settings.getAnalyticsEnabled(LicenseActivity.this));
                        analytics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                        {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                            {
                                // The opt-out event is logged before analytics is turned off, and
                                // the opt-in event after it is turned on, so both choices are sent
                                // while tracking is active.
                                if (!isChecked) {
                                    Analytics.logEvent(LicenseActivity.this, PhotoEditorEvents.createShareUsageAnalyticsEvent(isChecked));
                                }
                                Settings.setAnalyticsEnabled(LicenseActivity.this, isChecked);
                                com.sydetro.photoeditor.Settings.save();
                                applyAnalyticsSettings(isChecked);
                                if (isChecked) {
                                    Analytics.logEvent(LicenseActivity.this, PhotoEditorEvents.createShareUsageAnalyticsEvent(isChecked));
                                }
                            }
                        });

                        // The premium tools switch appears only for RetouchCore. Flipping it logs
                        // the change, updates the user property, stores it and shows or hides
                        // premium tools in the live tools menu.
                        if (LicenseActivity.this.getAccessLevel() == RetouchPlan.RetouchCore)
                        {
                            view.findViewById(R.id.premiumSwitchLayout).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.premiumSwitchLayout).setOnTouchListener(onTouchListener);
                            Switch premium_tools = (Switch) view.findViewById(R.id.premiumSwitch);
                            premium_tools.setChecked(Settings.getPremiumToolsEnabled(LicenseActivity.this));
                            premium_tools.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                            {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                                {
                                    Analytics.logEvent(LicenseActivity.this, PhotoEditorEvents.createShowPremiumToolsEvent(isChecked));
                                    ((TRApplication) getApplication()).setAnalyticsProperty("ShowPremiumToolsEnabled", isChecked ? "YES" : "NO");
                                    Settings.setPremiumToolsEnabled(LicenseActivity.this, isChecked);
                                    com.sydetro.photoeditor.Settings.save();
                                    if (LicenseActivity.this.getToolController() != null)
                                        ((ToolsMenu) (LicenseActivity.this.getToolController())).setPremiumToolsVisible(isChecked);
                                }
                            });
                        }

                        break;

                    case R.layout.editor_page_subscription:
                        SubscriptionViewBinder.populateSubscriptionView(view, LicenseActivity.this);
                        break;
                }
            }

            @Override
            public void onButtonClick(Context activity, View view)
            {
                int buttonId = view.getId();

                if (buttonId == R.id.buttonSubscription)
                {
                    Bundle launchParams = new Bundle();
                    launchParams.putBoolean("SHOW_RETOUCH_CORE_FROM_SETTINGS", true);
                    // Passes false, so the paywall uses request code 545 and its result does not
                    // stamp the check time.
                    LicenseActivity.this.openPaywall(activity, launchParams, false, PaywallSource.KPaywallSourceTypeSubscriptionScreen);
                    ((AppCompatActivity)activity).overridePendingTransition(R.anim.pop_up_fragment_animation, R.anim.fade_out_fragment_animation);
                }
                else if (buttonId == R.id.buttonRate)
                {
                    ActivityHelper.openRating(LicenseActivity.this);
                }
                else if (buttonId == R.id.buttonLicence || buttonId == R.id.buttonLicenceAlt)
                {
                    ((TRApplication) getApplication()).openLicence(LicenseActivity.this);
                }
                else if (buttonId == R.id.buttonAbout)
                {
                    ((TRApplication)getApplication()).openAbout(activity);
                }
            }
        });

        ((TRApplication) getApplication()).setAnalyticsProperty("ShowPremiumToolsEnabled",
                Settings.getPremiumToolsEnabled(this) ? "YES" : "NO");

        ((TRApplication) getApplication()).setAnalyticsProperty("FreemiumExportLimitationType", "OnceDaily");

        this.sendOrientationAnalytics();
    }

    protected void saveExportTime()
    {
        Settings.setLastETInfo(this, String.valueOf(System.currentTimeMillis()));
        com.sydetro.photoeditor.Settings.save();
    }

    @Override
    public void onImageOpened(boolean from_program, boolean restoring_after_rotate)
    {
        super.onImageOpened(from_program, restoring_after_rotate);
        refreshPaywallState();
        LicenseActivity activity = this;
        this.runOnUiThread(() -> activity.updateScreenshotLock());
    }

    @Override
    public void showPane(int n_pane_id, int enter_exit_anim_mode)
    {
        super.showPane(n_pane_id, enter_exit_anim_mode);
        LicenseActivity activity = this;
        this.runOnUiThread(() -> activity.updateScreenshotLock());
    }

    /**
     * A null bundle is replaced by a new one, and the source name is added under "Source". Request
     * code 555 or 545 decides how onActivityResult treats the result. The logged event marks
     * RetouchCore users as GrandfatherUser and every other plan as NewUser.
     */
    protected void openPaywall(Context activity, Bundle forParams, boolean isPaywallForCode, PaywallSource source)
    {
        Intent intent = new Intent(activity, PaywallActivity.class);

        if (forParams == null)
            forParams = new Bundle();

        forParams.putString("Source", PaywallSourceNames.nameOf(source));
        intent.putExtras(forParams);
        this.startActivityForResult(intent, isPaywallForCode ? 555 : 545);
        overridePendingTransition(R.anim.pop_up_fragment_animation, R.anim.fade_out_fragment_animation);
        RetouchPlan plan = this.getAccessLevel();
        Analytics.logEvent(this, PhotoEditorEvents.createOpenSubscriptionEvent(PaywallSourceNames.nameOf(source), plan == RetouchPlan.RetouchCore ? "GrandfatherUser" : "NewUser"));
    }

    protected void openPaywallFrom(PaywallSource source)
    {
        // Uses this activity and code 555, so returning from the paywall records the check time.
        this.openPaywall(this, null, true, source);
    }

    @Override
    protected StartPanel createStartPanel()
    {
        ViewGroup panel_border = (ViewGroup)findViewById(R.id.editorDisplayPanelsPane);
        // Other methods cast startPanel to DiamondStartPanel, which holds only because it is
        // created here.
        return new DiamondStartPanel(this, panel_border);
    }

    @Override
    public void onSupportRequested()
    {
        SupportHelper.contactSupport(this);
    }
}
