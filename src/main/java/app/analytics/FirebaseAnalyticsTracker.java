/*
 * Forwards each analytics event to Firebase Analytics as its name plus bundle, fetching the
 * Firebase instance on the first send from that call's context unless initialize was called
 * earlier.
 */
package app.analytics;

import android.content.Context;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsTracker extends Analytics {
    private FirebaseAnalytics analytics;

    public FirebaseAnalyticsTracker() {

    }

    @Override
    public void sendEvent( Context context, AnalyticsEvent event ) {
        if ( analytics == null )  {
            initialize( context );
        }

        analytics.logEvent( event.getName(), event.getBundle() );
    }

    public void initialize( Context context ) {
        analytics = FirebaseAnalytics.getInstance( context );
    }
}
