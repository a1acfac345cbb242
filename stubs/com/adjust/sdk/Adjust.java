/*
 * Stand-in for the Adjust SDK (the attribution service is not rebuilt): trackEvent logs each event
 * under the tag "Adjust", as "trackEvent token" with " revenue amount currency" when it has one.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        String revenue = event.revenue == null ? "" : " revenue " + event.revenue + " " + event.currency;
        Log.i("Adjust", "trackEvent " + event.eventToken + revenue);
    }
}
