package analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsReachTheTrackerOnlyWhileEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> sent = new ArrayList<>();
        Analytics.setTracker(new Analytics() {
            @Override
            public void sendEvent(Context c, AnalyticsEvent event) {
                sent.add(event.getName());
            }
        });
        try {
            Analytics.setEnabled(false);
            Analytics.logEvent(context, new AnalyticsEvent("Off", null));
            Analytics.setEnabled(true);
            Analytics.logEvent(context, null);
            Analytics.logEvent(context, new AnalyticsEvent("On", null));
            assertEquals(1, sent.size());
            assertEquals("On", sent.get(0));
        } finally {
            Analytics.setTracker(null);
            Analytics.setEnabled(false);
        }
    }
}
