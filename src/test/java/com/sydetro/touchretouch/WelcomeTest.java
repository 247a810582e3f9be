package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
}
