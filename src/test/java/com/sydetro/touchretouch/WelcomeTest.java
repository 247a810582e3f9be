package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sydetro.touchretouch.CustomViews.TRVideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void aFeatureShowsItsVideoAndFinishingTheWelcomeStoresThatItWasShown() throws Exception {
        VideoClips.register(RuntimeEnvironment.getApplication());
        ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFirstLaunch());
        View page = ((VideoPageItem) ((ViewPager) welcome.findViewById(R.id.views_pager)).getAdapter()).getCachedView(0);

        page.findViewById(R.id.block_2).performClick();
        assertEquals(welcome.getString(R.string.welcome_block2_title), ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        page.findViewById(R.id.next).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(Robolectric.buildActivity(WelcomeActivity.class).get().isFirstLaunch());
        // Closed as the system closes it: a screen left open takes the theme changes of later tests.
        screen.pause().stop().destroy();
    }

    @Test
    public void closedAsAFeaturesVideoStartsTheWelcomeLeavesNoClipOrProgressLoopRunning() throws Exception {
        // Frames on the clock's vsync, as on a device, so that the progress loop runs with the clock.
        ShadowChoreographer.setPaused(true);
        VideoClips.register(RuntimeEnvironment.getApplication());
        ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View page = ((VideoPageItem) ((ViewPager) welcome.findViewById(R.id.views_pager)).getAdapter()).getCachedView(0);
        Start.tap(welcome, page.findViewById(R.id.block_2));
        // The tap's click, then the start of the video's progress loop, each wait for a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The surface Android hands the video's texture view once it draws; the screen closes
        // before the player reports that it is prepared.
        TRVideoView video = page.findViewById(R.id.video_view);
        TextureView texture = (TextureView) video.getChildAt(0);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(0, video.getVideoMillis());
        assertFalse(((ValueAnimator) ReflectionHelpers.getField(page.findViewById(R.id.video_progress), "animator")).isRunning());
    }
}
