/*
 * Maps a few Firebase event names to prebuilt parameter bundles for
 * MySdkManager.fireBaseEventParam; a null return tells that caller to build its own fallback
 * bundle.
 */
package com.unity3d.player;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class StatisticsEventManager {


    public static Bundle getFireBaseEventBundle(String key, int value) {

        // Switching on a null key would throw, which the caller avoids by returning early.
        // Currency events store the amount as a float "value", and level_up stores it as a long,
        // e.g. ("level_up", 7) gives LEVEL=7.
        switch (key) {

            case "spend_virtual_currency":
                Bundle bundle = new Bundle();
                bundle.putFloat("value", value);
                bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "all_useticket_op");
                return bundle;

            case "earn_virtual_currency":
                Bundle bundle1 = new Bundle();
                bundle1.putFloat("value", value);
                bundle1.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "all_ticket_op");
                return bundle1;


            case "level_up":
                Bundle bundle2 = new Bundle();
                bundle2.putLong(FirebaseAnalytics.Param.LEVEL, value);
                return bundle2;
        }
        return null;
    }


}
