/*
 * Holds an event's name and Bundle in final fields; Analytics.logEvent hands the whole event to
 * the tracker.
 */
package analytics;

import android.os.Bundle;

public class AnalyticsEvent {

    private final String name;
    private final Bundle bundle;

    public AnalyticsEvent(String name, Bundle bundle) {
        this.name = name;
        this.bundle = bundle;
    }

    public String getName() {
        return name;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
