// Stand-in for Firebase Analytics (com.google.firebase.analytics), which Maven Central does not
// serve. It sends nothing anywhere: each logged event is written to the log under the tag
// "FirebaseAnalytics"; user properties and default event parameters are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public void setUserProperty(String name, String value) {
    }

    public void setDefaultEventParameters(Bundle parameters) {
    }
}
