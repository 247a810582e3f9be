package analytics;

import android.content.Context;

/**
 * Sends analytics events to the installed tracker while analytics is enabled. A tracker is a
 * subclass that overrides sendEvent.
 */
public class Analytics {

    private static boolean enabled;
    private static Analytics tracker;

    public void sendEvent(Context context, AnalyticsEvent event) {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setTracker(Analytics value) {
        tracker = value;
    }

    /**
     * Event creators return null while analytics is off, so a null event is skipped.
     */
    public static void logEvent(Context context, AnalyticsEvent event) {
        if (enabled && tracker != null && event != null) {
            tracker.sendEvent(context, event);
        }
    }
}
