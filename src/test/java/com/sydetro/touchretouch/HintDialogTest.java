/*
 * Checks the editor's tool hint dialogs while a shared photo is loaded in LicenseActivity. Setup
 * registers the video clips and stores a paywall time of now. It also grants storage, builds the
 * launcher from the intent LauncherTest.shared returns, creates the surfaces and waits for the
 * image. One test shows that a tool's hint appears only on its first tap, until the settings
 * screen resets onboarding. The other checks the hint's pages and its countdown, and that "more
 * hints" opens the tutorials for that tool's category.
 */
package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.editor2.TimerDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The tool bar's hint dialogs, with a photo shared from another app open in the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HintDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LicenseActivity> controller;
    private LicenseActivity editor;

    @Before
    public void openPhoto() throws Exception {
        VideoClips.register(app);
        // As in LauncherTest's launch, a stored paywall time of now keeps the start from opening
        // the paywall.
        Settings.setLastPaywallInfo(app, String.valueOf(System.currentTimeMillis()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(LicenseActivity.class, LauncherTest.shared(LauncherTest.file("photo.jpg", true))).setup();
        editor = controller.get();
        // The image is waited for only after the surfaces exist, so every test starts with the
        // photo loaded.
        Start.createSurfaces(editor);
        Start.settle(editor::hasImageLoaded);
    }

    @After
    public void closeTheApp() {
        controller.pause().stop().destroy();
    }

    /**
     * Clicks a tool, runs the main looper, and returns the hint's title text, or null when no view
     * with that id is on screen.
     */
    private String tapTool(int tool) {
        editor.findViewById(tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = editor.findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void aToolsFirstTapShowsItsHintOnceUntilTheOnboardingIsReset() {
        assertEquals(editor.getString(R.string.remove_lines), tapTool(R.id.tmLines));
        // Closing the hint marks it as seen, so the next tap on the same tool shows no hint.
        editor.findViewById(R.id.button_autoclose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tapTool(R.id.tmLines));

        // The settings' "Reset onboarding", accepted.
        ActivityController<AboutUsActivity> settings = Robolectric.buildActivity(AboutUsActivity.class).setup();
        settings.get().findViewById(R.id.btn_resetoa).performClick();
        // The reset asks for confirmation in a dialog; its accept button applies the reset.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings activity is torn down before the editor is used again.
        settings.pause().stop().destroy();
        assertEquals(editor.getString(R.string.remove_lines), tapTool(R.id.tmLines));
    }

    @Test
    public void aToolHintShowsItsClipsCountsDownAndMoreHintsOpensThatToolsTutorial() {
        tapTool(R.id.tmObjects);
        ViewPager pager = editor.findViewById(R.id.hint_pager);
        // The objects hint has two pages, and its first page shows the first objects tutorial
        // text.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(editor.getString(R.string.objects_tutorial_1), ((TextView) pager.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        TextView timer = (TextView) ((ViewGroup) editor.findViewById(R.id.timer)).getChildAt(0);
        // Whole seconds left of the two 1 s clips.
        int shown = Integer.parseInt(timer.getText().toString());
        // Advancing the main looper's clock by one second must lower the countdown by exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown - 1, Integer.parseInt(timer.getText().toString()));

        editor.findViewById(R.id.require_more_hints).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the tool's category under the "Category" extra.
        Intent tutorials = shadowOf(editor).getNextStartedActivity();
        assertEquals(TutorialsActivity.class.getName(), tutorials.getComponent().getClassName());
        assertEquals(TimerDialog.ToolCategory.OBJECTS, tutorials.getSerializableExtra("Category"));
    }
}
