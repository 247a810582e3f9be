/*
 * A Robolectric test that events reach the Firebase tracker only while Analytics is enabled, and
 * that a null event is dropped without an error. It reads the FirebaseAnalytics instance's list of
 * logged events and clears it first, so events from other tests don't count. The finally block
 * removes the tracker and disables analytics so this static state does not leak into later tests.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.analytics.FirebaseAnalyticsTracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsReachFirebaseOnlyWhileEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        List<Pair<String, Bundle>> sent = FirebaseAnalytics.getInstance(context).getLoggedEvents();
        sent.clear();
        Analytics.setTracker(new FirebaseAnalyticsTracker());
        try {
            Bundle params = new Bundle();
            params.putString("Source", "Test");
            Analytics.setEnabled(false);
            Analytics.logEvent(context, new AnalyticsEvent("Off", params));
            Analytics.setEnabled(true);
            Analytics.logEvent(context, null);
            Analytics.logEvent(context, new AnalyticsEvent("On", params));
            // One entry is expected: "Off" was sent while disabled and the null event was skipped.
            assertEquals(1, sent.size());
            assertEquals("On", sent.get(0).first);
            assertEquals("Test", sent.get(0).second.getString("Source"));
        } finally {
            Analytics.setTracker(null);
            Analytics.setEnabled(false);
        }
    }
}
