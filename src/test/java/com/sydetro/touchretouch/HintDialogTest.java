package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.editor2.TimerDialog;
import app.editor2.ToolsMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HintDialogTest {

    @Test
    public void aToolHintShowsItsClipsCountsDownAndMoreHintsOpensThatToolsTutorial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoClips.register(app);
        Settings.setLastPaywallInfo(app, String.valueOf(System.currentTimeMillis()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LicenseActivity> controller = Robolectric.buildActivity(LicenseActivity.class).setup();
        LicenseActivity editor = controller.get();
        Start.createSurfaces(editor);
        Start.settle(() -> editor.getToolController() != null);

        Bundle hint = new Bundle();
        hint.putSerializable("Category", TimerDialog.ToolCategory.OBJECTS);
        new TimerDialog((ToolsMenu) editor.getToolController(), hint);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = editor.findViewById(R.id.hint_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(editor.getString(R.string.objects_tutorial_1), ((TextView) pager.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        TextView timer = (TextView) ((ViewGroup) editor.findViewById(R.id.timer)).getChildAt(0);
        // Whole seconds left of the two 1 s clips.
        int shown = Integer.parseInt(timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown - 1, Integer.parseInt(timer.getText().toString()));

        editor.findViewById(R.id.require_more_hints).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tutorials = shadowOf(editor).getNextStartedActivity();
        assertEquals(TutorialsActivity.class.getName(), tutorials.getComponent().getClassName());
        assertEquals(TimerDialog.ToolCategory.OBJECTS, tutorials.getSerializableExtra("Category"));
        controller.pause().stop().destroy();
    }
}
