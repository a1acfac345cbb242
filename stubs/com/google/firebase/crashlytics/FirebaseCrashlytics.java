/*
 * Stand-in for Firebase Crashlytics (not served): while collection is enabled, log lines and
 * recorded exceptions are logged under the tag "FirebaseCrashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) { Log.i("FirebaseCrashlytics", "log " + message); }
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) { Log.w("FirebaseCrashlytics", "recordException " + throwable); }
    }
}
