/*
 * Stand-in for Firebase Analytics (not served): while collection is enabled, logEvent logs each
 * event with its parameters under the tag "FirebaseAnalytics", as "name Bundle[{...}]".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean collectionEnabled = true;

    public static final class Param {
        public static final String ITEM_LIST_ID = "item_list_id";
        public static final String ITEM_LIST_NAME = "item_list_name";
        public static final String LEVEL = "level";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) { instance = new FirebaseAnalytics(); }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        // The stand-in keeps no sessions.
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) { Log.i("FirebaseAnalytics", name + " " + params); }
    }
}
