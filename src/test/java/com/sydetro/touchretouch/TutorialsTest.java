/*
 * Robolectric tests drive the tutorials screen as a user would: they open it, tap its watch,
 * read-more and next buttons, and read the current pager page back through the adapter's cached
 * views. Every test calls open() once, which stores the controller that close() ends after the
 * test, and registerClips() runs first so the pages' videos have media info.
 */
package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.editor2.TimerDialog;

import fonts.FontUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    /**
     * Set by open(); close() ends this controller's activity after each test.
     */
    private ActivityController<TutorialsActivity> screen;

    @Before
    public void registerClips() throws Exception {
        // Clip registrations last one test only, so this must run before open() builds the screen.
        VideoClips.register(RuntimeEnvironment.getApplication());
    }

    // Closed as the user leaves it: a screen left open takes the theme changes of later tests.
    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    private TutorialsActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent opens it with
        // no tool category.
        screen = Robolectric.buildActivity(TutorialsActivity.class, intent).setup();
        return screen.get();
    }

    private static View page(TutorialsActivity tutorials, int position) {
        // Runs the main looper's pending work, so a page change posted by a click is applied
        // before the position check.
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
        TutorialsActivity tutorials = open(null);
        tutorials.findViewById(R.id.watch_now_line_removal_button).performClick();

        View video = page(tutorials, 1);
        // The line-removal video page lists four steps and shows step one in its description.
        assertEquals(4, ((ViewGroup) video.findViewById(R.id.tutorials_steps)).getChildCount());
        assertEquals(tutorials.getString(R.string.line_tutorial_step1), text(video, R.id.description));

        video.findViewById(R.id.tutorial_read_more_button).performClick();
        View more = page(tutorials, 2);
        // On the read-more page the fourth step text view, index 3, holds step four.
        assertEquals(tutorials.getString(R.string.line_tutorial_step4), FontUtils.findTextViews(more, R.id.step_text).get(3).getText().toString());

        // Back, tapped again before the pager settles, then another tutorial: its own video page.
        Start.drawFrames(tutorials);
        Start.tap(tutorials, tutorials.findViewById(R.id.next));
        Start.tap(tutorials, tutorials.findViewById(R.id.next));
        Start.drawFrames(tutorials);
        Start.tap(tutorials, tutorials.findViewById(R.id.watch_now_mesh_button));
        Start.drawFrames(tutorials);
        // Position 1 now shows the mesh tutorial, not the line-removal one opened first.
        assertEquals(tutorials.getString(R.string.mesh_tutorial_step1), text(page(tutorials, 1), R.id.description));
    }

    @Test
    public void pagingBackToTheVideoReleasesTheVideoPlayedBefore() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records each player in creation order, so index 0 is the first visit's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        TutorialsActivity tutorials = open(null);
        Start.tap(tutorials, tutorials.findViewById(R.id.watch_now_line_removal_button));
        Start.drawFrames(tutorials);
        // Android hands the video's view its texture once the page shows.
        TextureView video = page(tutorials, 1).findViewById(R.id.video_view);
        SurfaceTexture texture = new SurfaceTexture(false);
        video.setSurfaceTexture(texture);
        // 160x90 matches the frame size the clips were registered with.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 160, 90);

        Start.tap(tutorials, video.getRootView().findViewById(R.id.tutorial_read_more_button));
        Start.drawFrames(tutorials);
        Start.tap(tutorials, tutorials.findViewById(R.id.next));
        Start.drawFrames(tutorials);
        page(tutorials, 1);

        // One player per visit to page 1; the first must have been released, which leaves its
        // shadow in END.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void openedFromAToolHintItShowsThatToolsTutorial() {
        // The MESHES category sends the screen straight to the mesh tutorial's video page, with no
        // tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialsActivity.class).putExtra("Category", TimerDialog.ToolCategory.MESHES);
        TutorialsActivity tutorials = open(intent);

        assertEquals(tutorials.getString(R.string.mesh_tutorial_step1), text(page(tutorials, 1), R.id.description));
    }
}
