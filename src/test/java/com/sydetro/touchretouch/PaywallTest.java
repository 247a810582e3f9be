/*
 * Opens the paywall screen under Robolectric with a "Source" extra and checks that the trial
 * bubble is visible. It then taps close and expects the activity to be finishing with a cancelled
 * result.
 */
package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    @Test
    public void opensOnTheFreePlanAndCloseFinishesCancelled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaywallActivity.class).putExtra("Source", "AppOpening");
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, intent).setup().get();
        // Runs the tasks queued on the main looper during setup, so the bubble's visibility is
        // read after them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.trial_4_bubble).getVisibility());

        paywall.findViewById(R.id.close_button).performClick();

        // Nothing idles between the click and these checks, so the close handler has to call
        // finish and leave the cancelled result while the click is still running.
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).getResultCode());
    }
}
