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
                Bundle spendBundle = new Bundle();
                spendBundle.putFloat("value", value);
                spendBundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "all_useticket_op");
                return spendBundle;

            case "earn_virtual_currency":
                Bundle earnBundle = new Bundle();
                earnBundle.putFloat("value", value);
                earnBundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "all_ticket_op");
                return earnBundle;


            case "level_up":
                Bundle levelUpBundle = new Bundle();
                levelUpBundle.putLong(FirebaseAnalytics.Param.LEVEL, value);
                return levelUpBundle;
        }
        return null;
    }


}
