package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.editor2.TimerDialog;

import fonts.FontUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    @Before
    public void registerClips() throws Exception {
        VideoClips.register(RuntimeEnvironment.getApplication());
    }

    private static View page(TutorialsActivity tutorials, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tutorials.findViewById(R.id.views_pager);
        assertEquals(position, pager.getCurrentItem());
        return ((TutorialsPageAdapter) pager.getAdapter()).getCachedView(position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aTutorialOpensItsVideoWithItsStepsThenReadMore() {
        TutorialsActivity tutorials = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
        tutorials.findViewById(R.id.watch_now_line_removal_button).performClick();

        View video = page(tutorials, 1);
        assertEquals(4, ((ViewGroup) video.findViewById(R.id.tutorials_steps)).getChildCount());
        assertEquals(tutorials.getString(R.string.line_tutorial_step1), text(video, R.id.description));

        video.findViewById(R.id.tutorial_read_more_button).performClick();
        View more = page(tutorials, 2);
        assertEquals(tutorials.getString(R.string.line_tutorial_step4), FontUtils.findTextViews(more, R.id.step_text).get(3).getText().toString());
    }

    @Test
    public void openedFromAToolHintItShowsThatToolsTutorial() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialsActivity.class).putExtra("Category", TimerDialog.ToolCategory.MESHES);
        TutorialsActivity tutorials = Robolectric.buildActivity(TutorialsActivity.class, intent).setup().get();

        assertEquals(tutorials.getString(R.string.mesh_tutorial_step1), text(page(tutorials, 1), R.id.description));
    }
}
