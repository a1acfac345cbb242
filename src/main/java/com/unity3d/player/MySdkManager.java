/*
 * Gathers static entry points for analytics (Firebase, Adjust), ad display, server time, fixed
 * config strings and file/permission helpers. Results go back to the Unity side through
 * UnitySendMessage on the MyPlatformManager object. onCreate must run first: it stores the
 * activity and builds the FirebaseAnalytics instance that the other methods read from static
 * fields, and onDestroy clears the activity again. Ad calls all go to unityActivity.sdk_maxads.
 * Most methods catch exceptions and record them to Crashlytics rather than throwing back to the
 * caller.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.TimeCallBack;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class MySdkManager {
    /**
     * Set true by the first onResume and never reset, so the branch in onResume runs once per
     * process.
     */
    private static boolean bIsFirstInGame = false;

    /**
     * Assigned in onCreate and set to null in onDestroy; every method that reaches the activity
     * depends on onCreate having run first.
     */
    private static UnityPlayerActivity unityActivity;

    /**
     * Stays null if firebaseInit fails; the event methods call it inside try blocks, so a null
     * instance becomes a recorded exception instead of a crash.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    private static Map<String, FirebaseRemoteConfigValue> firebaseInfoMap;

    /**
     * unityActivity is assigned first because firebaseInit passes it to
     * FirebaseAnalytics.getInstance.
     */
    public static void onCreate(final UnityPlayerActivity activity) {
        unityActivity = activity;
        MyPurchaseUtil.initPurchase(unityActivity);
        firebaseInit();
        InitFacebook();
    }

    private static void InitFacebook() {
    }

    public static void GameAnalyticsEvent(String key) {
    }

    private static void firebaseInit() {
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(unityActivity);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics.setSessionTimeoutDuration(0);

        } catch (Exception e) {
            Log.e("hchz", "firebase初始化失败==> mag=" + e.getMessage());
        }
    }

    /**
     * Returns fixed JSON text for the keys "lookadcount" and "lookbanner" and an empty string for
     * any other key; a null key throws from key.equals.
     */
    public static String getFRCString(String key) {
        if (key.equals("lookadcount")) {

            return "{\"firstcd\":120,\"adcd\":180,\"draw\":0,\"collect\":1,\"signin\":0,\"suitcat\":1,\"closeyc\":1,\"butclothing\":0,"
                    + "\"newcat\":1,\"load\":1}";
        }
        if (key.equals("lookbanner")) {
            return "{\"bn1\":1,\"bn2\":1,\"bn3\":1,\"bn4\":1,\"bn7\":1,\"bn8\":1,\"bn9\":1,\"bn10\":1,\"bn20\":1,\"bn24\":1,"
                    + "\"bn26\":1,\"bn27\":1,\"bn28\":1}";
        }
        return "";
    }

    public static boolean getFRCBoolean(String key) {
        return false;
    }

    public static void showOnLoadAds() {

    }

    public static boolean hasSpashAd_Launch() {
        return false;
    }

    public static void showSplashAd_Launch() {

    }

    public static boolean hasSplashAd_Switchin() {
        return false;
    }

    public static long getRealTime() {
        return 0;
    }

    public static void showSplashAd_Switchin() {

    }

    /**
     * Only the first resume after process start enters this branch.
     */
    public static void onResume(Activity activity) {
        if (bIsFirstInGame == false) {
            bIsFirstInGame = true;


        }
    }

    public static void onPause(Activity activity) {

    }

    public static void onDestroy(Activity activity) {
        unityActivity = null;
    }

    public static void onBackPressed() {

    }

    // 取AndroidManifest.xml 文件中 versionName
    public static String getVersionName() {
        // Any failure, including a null unityActivity before onCreate or after onDestroy, returns
        // an empty string.
        try {
            PackageManager packageManager = unityActivity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(unityActivity.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isTraditionalChinese() {
        try {
            Locale currentLocale;
            // API 24 and later read the first entry of the default LocaleList; older versions use
            // the single default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentLocale = LocaleList.getDefault().get(0);
            } else {
                currentLocale = Locale.getDefault();
            }
            // zh-TW equals the constant; other locales go on to the language and script test
            // below, e.g. zh-Hant-HK gives true and zh-CN gives false.
            if (Locale.TRADITIONAL_CHINESE.equals(currentLocale)) {
                return true;
            } else {
                if (currentLocale == null) {
                    return false;
                } else {
                    return "zh".equals(currentLocale.getLanguage()) && "Hant".equals(currentLocale.getScript());
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public static void testAndroid() {
    }

    public static void unityTest() {
        testAndroid();
    }

    /**
     * methodName is the method to call on the MyPlatformManager GameObject, and content is its
     * string argument.
     */
    public static void androidToUnity(final String methodName, final String content) {
        UnityPlayer.UnitySendMessage("MyPlatformManager", methodName, content);
    }

    /**
     * The request is asynchronous; the method returns at once, and Unity later gets the server
     * string or, on failure, an empty string, so the receiving side must treat "" as failure.
     */
    public static void getTimeByServer() {
        BaseAgent.getTime(new TimeCallBack() {
            @Override
            public void onSuccess(String time) {
                androidToUnity("AToUGetTimeByServer", time);
            }

            @Override
            public void onFail(int i, String s) {
                androidToUnity("AToUGetTimeByServer", "");
            }
        });
    }

    /**
     * Same request as getTimeByServer; only the receiving method name differs.
     */
    public static void updateServerTime() {
        BaseAgent.getTime(new TimeCallBack() {
            @Override
            public void onSuccess(String time) {
                androidToUnity("UpdateServerTimeCB", time);
            }

            @Override
            public void onFail(int i, String s) {
                androidToUnity("UpdateServerTimeCB", "");
            }
        });
    }

    /**
     * Null or empty arguments are left out of the bundle; with both left out, select_item is still
     * logged with no parameters.
     */
    public static void fireBaseEventSelectItem(String itemListName, String itemListId) {
        try {
            Bundle params = new Bundle();
            if (itemListId != null && itemListId.length() > 0) {
                params.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, itemListId);
            }
            if (itemListName != null && itemListName.length() > 0) {
                params.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListName);
            }
            mFirebaseAnalytics.logEvent("select_item", params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("hchz", "firebase统计失败==> mag=" + e.getMessage() + ",key=" + itemListName);
        }
    }

    /**
     * Nothing is logged for a null or empty name; screen_class is always the fixed value
     * "MainActivity".
     */
    public static void fireBaseEventScreens(String screenName) {
        try {
            if (screenName != null && screenName.length() > 0) {
                Bundle params = new Bundle();
                params.putString("screen_name", screenName);
                params.putString("screen_class", "MainActivity");
                mFirebaseAnalytics.logEvent("screen_view", params);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("hchz", "firebase统计失败==> mag=" + e.getMessage() + ",key=" + screenName);
        }
    }

    /**
     * Known keys get a bundle from StatisticsEventManager; any other key falls back to one string
     * parameter named after the event, e.g. ("tutorial", 3) logs event "tutorial" with
     * tutorial="3".
     */
    public static void fireBaseEventParam(String key, int value) {
        try {
            if (key == null || key.length() <= 0) {
                return;
            }
            Bundle params = StatisticsEventManager.getFireBaseEventBundle(key, value);
            if (params == null) {
                params = new Bundle();

                params.putString(key, value + "");
            }
            mFirebaseAnalytics.logEvent(key, params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("hchz", "firebase统计失败==> mag=" + e.getMessage() + ",key=" + key);
        }
    }

    /**
     * Logs the key as an event with an empty bundle when the key is non-empty.
     */
    public static void fireBaseEvent(String key) {

        try {
            if (key != null && key.length() > 0) {

                Bundle params = new Bundle();
                mFirebaseAnalytics.logEvent(key, params);
            }
            facebookEvent(key);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("hchz", "firebase统计失败==> mag=" + e.getMessage() + ",key=" + key);
        }
    }

    public static void facebookEvent(String key) {

    }

    /**
     * The key is used as the Adjust event token, with the amount and currency attached as revenue;
     * only NumberFormatException is caught here, so other exceptions reach the caller.
     */
    public static void trackEventRevenue(String key, double eventValue, String currency) {
        try {
            AdjustEvent adjustEvent = new AdjustEvent(key);
            adjustEvent.setRevenue(eventValue, currency);
            Adjust.trackEvent(adjustEvent);
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("hchz", "Adjust统计失败==> mag=" + e.getMessage() + ",key=" + key);
        }
    }

    /**
     * Sends a revenue-free Adjust event for the token; trackEvent below does the same.
     */
    public static void trackAdjustEvent(String key) {
        AdjustEvent adjustEvent = new AdjustEvent(key);
        Adjust.trackEvent(adjustEvent);
    }

    public static void trackEvent(String key) {
        AdjustEvent adjustEvent = new AdjustEvent(key);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * When write access is missing, read and write are requested together with request code 1; the
     * user's answer arrives later at the activity, after this method has returned.
     */
    public static void checkWritePermissions(String str) {
        try {
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (ContextCompat.checkSelfPermission(unityActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("cwp", "没权限 ");
                ActivityCompat.requestPermissions(unityActivity, PERMISSIONS, 1);
            } else {
                Log.d("cwp", "有权限 ");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public static void scanFile(String filePath) {
        try {
            Log.i("MySdkManager", "scanFile " + filePath);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            scanIntent.setData(uri);
            unityActivity.sendBroadcast(scanIntent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void adjustADEvent(MaxAd mad) {

    }

    /**
     * Calls on sdk_maxads throw if onCreate has not run or onDestroy has cleared the activity.
     */
    public static void showInterstitial(String str) {
        unityActivity.sdk_maxads.showInterstitialAd();
    }

    public static void showBanner() {
        unityActivity.sdk_maxads.showBannerAD();
    }

    public static void hideBanner() {
        unityActivity.sdk_maxads.hideBannerAD();
    }

    /**
     * When a video is ready it plays with the placement "VideoAd" and records one Adjust and one
     * Firebase event; otherwise it logs "ad_hasVideo_not". Both a missing ad and a caught
     * exception return false.
     */
    public static boolean checkAndShowVideo(String str) {
        try {
            boolean videoReady = unityActivity.sdk_maxads.hasVideoAd();
            if (videoReady == true) {
                unityActivity.sdk_maxads.playVideo("VideoAd");
                trackEvent("rucreu");
                fireBaseEvent("all_video_ad");
            } else {
                fireBaseEvent("ad_hasVideo_not");
            }
            return videoReady;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Unlike checkAndShowVideo, exceptions are not caught here.
     */
    public static boolean hasVideo(String str) {
        return unityActivity.sdk_maxads.hasVideoAd();
    }

    /**
     * Null or empty messages are skipped; others go to Crashlytics as custom log lines.
     */
    public static void firebaseCrashLog(final String msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        FirebaseCrashlytics.getInstance().log(msg);
    }

}
