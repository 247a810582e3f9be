/*
 * Drives the settings screen, AboutUsActivity, whose ViewPager pages are read from
 * WizardPagerAdapter's cached views. Page 0 holds the switches, the launcher rows and the sub-page
 * buttons, and page 1 holds the sub-page that a button opens. Each test clicks a row, idles the
 * main looper and then checks something: stored Settings values, the actions the application
 * broadcast, the default night mode, the launcher alias or the activities started. Every
 * controller built goes into screens, and the @After method destroys them all and resets night
 * mode, so no screen or theme carries into the next test.
 */
package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import device.FeatureFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // Each test closes the screens it built: a theme change reaches every live screen.
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Reassigned when the theme change recreates the screen and when a test calls openSettings a
     * second time, so these fields always point at the most recent settings screen.
     */
    private ActivityController<AboutUsActivity> controller;
    private AboutUsActivity about;
    private ViewPager pager;

    /**
     * Runs before each test and is also called directly by the launcher-rows test, so each call
     * adds one more controller to screens. The final idle runs the work posted during setup before
     * any page is read.
     */
    @Before
    public void openSettings() {
        controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
        screens.add(controller);
        about = controller.get();
        pager = about.findViewById(R.id.views_pager);
        idle();
    }

    /**
     * Pauses, stops and destroys the screens in the order they were built. It then restores
     * follow-system night mode, because the dark-theme test changes AppCompatDelegate's
     * process-wide default.
     */
    @After
    public void dayMode() {
        for (ActivityController<?> screen : screens)
            screen.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drawFrames() {
        Start.drawFrames(about);
        idle();
    }

    /**
     * Casts the pager's adapter, so this throws ClassCastException if the pager holds any other
     * adapter type.
     */
    private View page(int position) {
        return ((WizardPagerAdapter) pager.getAdapter()).getCachedView(position);
    }

    /**
     * Clicks a button on page 0, idles so the click's posted work runs, and then returns the view
     * at position 1, where the tests expect the opened sub-page.
     */
    private View open(int button) {
        page(0).findViewById(button).performClick();
        idle();
        return page(1);
    }

    /**
     * Returns the switch's checked state after the click, so callers compare the stored setting
     * with whatever state the click produced rather than with a fixed value.
     */
    private boolean toggle(View page, int id) {
        Switch row = page.findViewById(id);
        row.performClick();
        return row.isChecked();
    }

    /**
     * Collects the action of every broadcast the application has sent so far, in send order. Tests
     * compare the whole list, so any extra or missing broadcast fails them.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            actions.add(intent.getAction());
        return actions;
    }

    @Test
    public void switchesStoreTheirSettingsAndTellTheEditor() {
        boolean hint = toggle(page(0), R.id.cb_fingerhint);
        boolean undo = toggle(page(0), R.id.cb_undomode);
        boolean pickers = toggle(page(0), R.id.cb_useimagepickermultiple);
        boolean names = toggle(open(R.id.btn_interface), R.id.cb_toolbarnames);

        // Each getter is passed the opposite of the expected value as its default, so an assertion
        // passes only if the click actually stored something. For example, if hint is true the
        // default is false, and only a stored true matches.
        assertEquals(hint, Settings.getFingerHintVisibility(app, !hint));
        assertEquals(undo, Settings.getIncludeSelectionEnabled(app, !undo));
        assertEquals(pickers, Settings.getBoolean(app, "MultiplePickersAllowed", !pickers));
        assertEquals(names, Settings.getBoolean(app, "ShowToolNames", !names));
        // Only the finger-hint and tool-names switches are expected to broadcast. The undo and
        // multiple-picker switches must send nothing.
        assertEquals(Arrays.asList("UPDATE_FINGER_HINT_VISIBILITY", "ShowToolNames"), broadcasts());
    }

    @Test
    public void darkThemeRowTurnsNightModeOnAndLeavesTheInterfacePageOpen() {
        View page = open(R.id.btn_interface);
        // Drawing frames before the tap lets the pager's scroll settle on page 1.
        drawFrames();
        page.findViewById(R.id.ImageAutoRetouchTheme).performClick();
        // The screen keeps its open page and recreates itself in the new theme.
        idle();
        // The recreated activity lives in the same controller, so about and pager are fetched
        // again; the old references belong to the destroyed instance.
        about = controller.get();
        pager = about.findViewById(R.id.views_pager);
        drawFrames();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The dark row is expected to store 2; the 0 passed here is only the getter's default for
        // when nothing is stored.
        assertEquals(2, Settings.getRetouchUITheme(app, 0));
        assertEquals(Arrays.asList("UI_MODE_CHANGED"), broadcasts());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(page(1).findViewById(R.id.ImageAutoRetouchTheme));
    }

    @Test
    public void launchIconRowMovesTheLauncherToItsAlias() {
        PackageManager packageManager = app.getPackageManager();
        // Before any change the launch intent resolves to the LaunchIcon1 alias, which is the
        // starting point for the later check against LaunchIcon3.
        assertEquals(app.getPackageName() + ".LaunchIcon1", packageManager.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());

        open(R.id.btn_interface).findViewById(R.id.flare).performClick();
        // The icon row opens a dialog. Accepting it finishes the settings screen and sends the
        // broadcast read below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        assertTrue(about.isFinishing());

        // What the editor screen's receiver does with the broadcast
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        // Only the first recorded broadcast is read, so the icon change must be the first
        // broadcast in this test. The extra falls back to -1 when it is absent.
        FeatureFlags.applyLaunchIcon(app, sent.getIntExtra("LAUNCH_ICON_CHANGED_5.1", -1));

        ComponentName launcher = packageManager.getLaunchIntentForPackage(app.getPackageName()).getComponent();
        assertEquals(app.getPackageName() + ".LaunchIcon3", launcher.getClassName());
        assertEquals(3, Settings.getAppLaunchIcon(app));
    }

    @Test
    public void launcherRowsOpenThePaywallTheStoreAndTheTerms() {
        // The paywall time and the day theme are written and committed before LicenseActivity is
        // built, so both are in place when the launcher is created.
        Settings.setLastPaywallInfo(app, String.valueOf(System.currentTimeMillis()));
        // The day theme: the launcher would turn the night mode of an earlier test on again.
        Settings.setRetouchUITheme(app, -1);
        com.sydetro.photoeditor.Settings.commitPreferences();
        ActivityController<LicenseActivity> launcherScreen = Robolectric.buildActivity(LicenseActivity.class).setup();
        screens.add(launcherScreen);
        LicenseActivity launcher = launcherScreen.get();
        // Builds a second settings screen after the launcher. The fields now point at this new
        // screen, while the @Before screen stays in screens for teardown.
        openSettings();

        // The launcher's screen starts each: the latest first.
        for (int row : new int[]{R.id.buttonLicence, R.id.buttonRate, R.id.buttonSubscription})
            page(0).findViewById(row).performClick();

        // Each getNextStartedActivity call takes the latest start. Clicks ran licence, rate,
        // subscription, so the reads come back as paywall, store page, then terms.
        assertEquals(PaywallActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(launcher).getNextStartedActivity().getDataString());
        assertEquals("https://example.com/terms", shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    /**
     * After the behaviour sub-page opens, the screen's next button returns to page 0. The adapter
     * count of 1 then shows the sub-page was removed from the pager, not just scrolled away from.
     */
    @Test
    public void subPageOpensAndBackReturns() {
        open(R.id.btn_behaviour);
        drawFrames();
        assertEquals(1, pager.getCurrentItem());

        about.findViewById(R.id.next).performClick();
        drawFrames();

        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, pager.getAdapter().getCount());
    }
}
