/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics (not served by Maven Central). It sends
 * nothing anywhere: events, user properties and default event parameters are dropped. Only the
 * members the app calls are here.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle parameters) {
    }

    public void setUserProperty(String name, String value) {
    }

    public void setDefaultEventParameters(Bundle parameters) {
    }
}
