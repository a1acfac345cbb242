/*
 * Connects the Unity game to the Android ad, analytics, attribution and billing SDKs through
 * static methods, and reports results back to Unity through androidToUnity. onCreate must run
 * first. It stores the activity in unityActivity, which most other methods read, registers the ad
 * and GDPR listeners, starts SDKAgent, billing and Facebook, and requests ads only once SDK
 * initialization reports its end. Ad callbacks from the AdListener become Unity messages and, on
 * show, an Adjust event built by adjustADEvent. Lifecycle methods forward to SDKAgent, and
 * onDestroy clears the stored activity. Many wrappers swallow exceptions, so a failure shows up
 * only as a skipped action or a fallback result.
 */
package com.belbeno.kucingdressuptimeprincess.free;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.gameanalytics.sdk.GameAnalytics;
import com.unity3d.player.UnityPlayer;
import com.yifants.ads.model.AdBase;
import com.yifants.sdk.AdListener;
import com.yifants.sdk.ExitListener;
import com.yifants.sdk.GDPRListener;
import com.yifants.sdk.InitCallback;
import com.yifants.sdk.SDKAgent;
import com.yifants.sdk.YFTimeCallBack;

import java.io.File;
import java.util.Locale;

public class MySdkManager {
    /**
     * Set in onCreate and cleared in onDestroy. Methods called outside that window read null, and
     * those wrapped in try/catch then do nothing or return their fallback.
     */
    private static UnityPlayerActivity unityActivity;
    /**
     * Created on the first facebookEvent call and reused afterwards; onDestroy does not reset it.
     */
    private static AppEventsLogger faceBookLogger;

    public static void onCreate(UnityPlayerActivity activity) {
        // Stored before anything else because the init callback and InitFacebook read
        // unityActivity, not the parameter.
        unityActivity = activity;
        SDKAgent.setGameAnalytics(true);

        SDKAgent.setDebug(false);
        // Registered before SDKAgent.onCreate starts the SDK, so the listener is already in place
        // when onLoadAds later runs.
        SDKAgent.setAdListener(new AdListener() {
            @Override
            public void onAdLoadSucceeded(AdBase adBase) {
                // The type check in each callback guards only the log line; a null type just skips
                // logging.
                if (adBase.type != null) {
                    Log.i("hchz", "广告加载成功==> adtype=" + adBase.type);
                }
            }

            @Override
            public void onAdNoFound(AdBase adBase) {
                if (adBase.type != null) {
                    Log.i("hchz", "广告无填充==> adtype=" + adBase.type);
                }
            }

            @Override
            public void onAdError(AdBase adBase, String message, Exception exception) {
                if (adBase.type != null) {
                    Log.i("hchz", "广告加载失败==> adtype=" + adBase.type + ", msg=" + message);
                }
            }

            @Override
            public void onRewarded(AdBase adBase) {
                super.onRewarded(adBase);
                if (adBase.type != null) {
                    Log.i("hchz", "激励奖励回调==> adtype=" + adBase.type);
                }
                // Unity receives the ad network name under OnAdRewaordComplete, or the literal
                // "video" when the name is null. UnitySendMessage needs this method name to match
                // the receiving script exactly.
                if (adBase.name != null) {
                    androidToUnity("OnAdRewaordComplete", adBase.name);
                } else {
                    androidToUnity("OnAdRewaordComplete", "video");
                }

            }

            @Override
            public void onAdShow(AdBase adBase) {
                super.onAdShow(adBase);
                // Runs before the checks below and replaces a null type or name with "". A null
                // type therefore reaches the branch as "" and matches neither case, and Unity
                // never receives a null name from this callback.
                adjustADEvent(adBase);
                if (adBase.type != null) {
                    Log.i("hchz", "广告开始展示==> adtype=" + adBase.type);
                    // Interstitials and videos report to separate Unity methods; any other type
                    // string is only logged.
                    if (adBase.type.equals("interstitial")) {
                        androidToUnity("OnInterstitialShowComplete", adBase.name);
                    } else if (adBase.type.equals("video")) {
                        androidToUnity("OnAdShowComplete", adBase.name);
                    }
                }

            }

            @Override
            public void onAdClosed(AdBase adBase) {
                super.onAdClosed(adBase);
                if (adBase.type != null) {
                    Log.i("hchz", "广告关闭==> adtype=" + adBase.type);
                }
            }

            @Override
            public void onAdClicked(AdBase adBase) {
                super.onAdClicked(adBase);

                if (adBase.type != null) {
                    Log.i("hchz", "广告点击==> adtype=" + adBase.type);
                }
            }
        });
        // Both consent outcomes are accepted without any action.
        SDKAgent.setGDPRListener(new GDPRListener() {
            @Override
            public void agree() {

            }

            @Override
            public void disagree() {

            }
        });

        //延时处理广告加载(秒)
        SDKAgent.setDelayLoadAdsTime(1);
        SDKAgent.onCreate(activity, new InitCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                // Ads are requested only after initialization ends, using the stored activity.
                SDKAgent.onLoadAds(unityActivity);
                Log.i("hchz", "一帆sdk初始化完成==>");
            }
        });
        // Billing and Facebook start as soon as SDKAgent.onCreate returns, without waiting for
        // onEnd.
        MyPurchaseUtil.initPurchase(activity);

        InitFacebook();
    }

    /**
     * 初始化facebook统计
     */
    private static void InitFacebook() {
        // Any exception from Facebook setup is logged and swallowed, so onCreate still completes.
        try {
            AppEventsLogger.initializeLib(unityActivity, unityActivity.getString(R.string.facebook_app_id));
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            // The empty handler does nothing with the fetched deferred link data.
            AppLinkData.fetchDeferredAppLinkData(unityActivity,
                    unityActivity.getString(R.string.facebook_app_id),
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        }
                    });
        } catch (Exception ex) {
            Log.e("hchz", "facebook linkData失败==> mag" + ex.getMessage());
        }
    }

    /**
     * Returns fixed JSON text for the two known keys and "" for any other key; changing these
     * values means editing this code. A null key throws NullPointerException, because a Java
     * switch on a null String does so.
     */
    public static String getFRCString(String _key) {
        String temp = "";
        switch (_key) {
            case "lookadcount":
                temp = "{\"firstcd\":120,\"adcd\":180,\"draw\":0,\"collect\":1,\"signin\":0,\"suitcat\":1,\"closeyc\":1,\"butclothing\":0,\"newcat\":1,\"load\":1}";
                break;
            case "lookbanner":
                temp = "{\"bn1\":1,\"bn2\":1,\"bn3\":1,\"bn4\":1,\"bn7\":1,\"bn8\":1,\"bn9\":1,\"bn10\":1,\"bn20\":1,\"bn24\":1,\"bn26\":1,\"bn27\":1,\"bn28\":1}";

                break;

            default:
                break;
        }
        return temp;
    }

    /**
     * Returns false for every key.
     */
    public static boolean getFRCBoolean(String _key) {
        return false;
    }

    public static void onPause(Activity activity) {
        SDKAgent.onPause(activity);
    }

    public static void onResume(Activity activity) {
        SDKAgent.onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        SDKAgent.onDestroy(activity);
        unityActivity = null;
    }

    /**
     * Shows the SDK exit prompt. Confirming calls SDKAgent.exit; declining does nothing, and the
     * game keeps running.
     */
    public static void onBackPressed() {

        SDKAgent.showExit(unityActivity, new ExitListener() {
            @Override
            public void onExit() {
                SDKAgent.exit(unityActivity);
            }

            @Override
            public void onNo() {

            }
        });
    }

    /**
     * Any failure, including a null unityActivity, yields "" instead of an exception.
     */
    public static String getVersionName() {
        try {
            PackageManager manager = unityActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(unityActivity.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Uses the first locale in the user's list on API 24+, otherwise the default locale. For
     * example, zh_TW equals TRADITIONAL_CHINESE and returns true. zh-Hant-HK fails that test but
     * passes the "zh" plus "Hant" script check. zh_HK with no script returns false.
     */
    public static boolean isTraditionalChinese() {
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            if (Locale.TRADITIONAL_CHINESE.equals(locale))
                return true;
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && locale != null && "zh".equals(locale.getLanguage())
                    && "Hant".equals(locale.getScript()))
                return true;
            else
                return false;
        } catch (Exception ex) {
            return false;
        }
    }


    public static void unityTest() {
        testAndroid();
    }

    public static void testAndroid() {

    }

    /**
     * Every call targets the Unity GameObject "MyPlatformManager". methodName is the method invoked
     * and content its single string argument.
     */
    public static void androidToUnity(String methodName, String content) {
        UnityPlayer.UnitySendMessage("MyPlatformManager", methodName, content);
    }

    /**
     * The time arrives asynchronously through AToUGetTimeByServer, and "" means the request
     * failed.
     */
    public static void getTimeByServer() {
        SDKAgent.getTime(new YFTimeCallBack() {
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
     * Makes the same SDK request as getTimeByServer but replies through UpdateServerTimeCB, where
     * "" again means failure.
     */
    public static void updateServerTime() {
        SDKAgent.getTime(new YFTimeCallBack() {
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

    public static long getRealTime() {
        return 0;
    }

    /**
     * Prefixes event names with "fab", so "level_up" is logged as "fablevel_up". If unityActivity
     * is null when the logger is first built, the exception is swallowed and the event is dropped.
     */
    public static void facebookEvent(String eventName) {
        try {
            if (faceBookLogger == null) {
                faceBookLogger = AppEventsLogger.newLogger(unityActivity);
            }
            faceBookLogger.logEvent("fab" + eventName);
        } catch (Exception ex) {
        }

    }

    /**
     * Logs a GameAnalytics design event by id and drops any failure silently.
     */
    public static void GameAnalyticsEvent(String eventID) {
        try {
            GameAnalytics.addDesignEventWithEventId(eventID);
        } catch (Exception ex) {

        }
    }

    /**
     * 内购回调token
     */
    public static void trackEventRevenue(String adjtoken, double revenue, String currency) {
        // AdjustEvent.setRevenue(double, java.lang.String)
        try {
            // Only NumberFormatException is caught, so any other exception from building or
            // sending the event reaches the caller.
            AdjustEvent iapcallBack = new AdjustEvent(adjtoken);
            iapcallBack.setRevenue(revenue, currency);
            Adjust.trackEvent(iapcallBack);
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Sends a bare Adjust event for the token, with no revenue or parameters and no exception
     * handling; trackEvent does exactly the same.
     */
    public static void trackAdjustEvent(String adjtoken) {
        AdjustEvent adCallBack = new AdjustEvent(adjtoken);
        Adjust.trackEvent(adCallBack);
    }

    /**
     * Identical to trackAdjustEvent.
     */
    public static void trackEvent(String adjtoken) {
        AdjustEvent payCallBack = new AdjustEvent(adjtoken);
        Adjust.trackEvent(payCallBack);
    }


    /**
     * Checks only the write permission, but when it is missing requests both read and write with
     * request code 1. The user's answer arrives later through the activity's permission-result
     * callback, so this method cannot report it.
     */
    public static void checkWritePermissions(String text) {
        try {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int permission = ContextCompat.checkSelfPermission(unityActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                Log.d("cwp", "没权限 ");
                ActivityCompat.requestPermissions(unityActivity, PERMISSIONS_STORAGE, 1);
            } else {
                Log.d("cwp", "有权限 ");
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Logs the path first, so the request is visible even if the broadcast then fails and the
     * exception is swallowed.
     */
    public static void scanFile(String filePath) {
        try {
            Log.i("MySdkManager", "scanFile " + filePath);
            //Tell the media scanner about the new file so that it is immediately available to the user.
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(Uri.fromFile(new File(filePath)));
            unityActivity.sendBroadcast(scanFileIntent);
        } catch (Exception ex) {
        }
    }

    /**
     * 显示插屏广告
     *
     * @param placement 广告点位置
     */
    public static void showInterstitial(String placement) {
        try {

            // Shows only when the SDK reports an interstitial ready for this placement; otherwise
            // nothing happens.
            if (SDKAgent.hasInterstitial(placement)) {

                SDKAgent.showInterstitial(placement, 1);
                fireBaseEvent("all_interstitial_ad");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 显示banner广告
     */
    public static void showBanner() {
        try {

            // Anchors the banner to the bottom of the stored activity; hideBanner removes it
            // through the same activity.
            SDKAgent.showBanner(unityActivity, Gravity.BOTTOM);
            fireBaseEvent("all_banner_ad");
        } catch (Exception ex) {

        }
    }

    /**
     * 隐藏banner广告
     */
    public static void hideBanner() {
        try {
            SDKAgent.hideBanner(unityActivity);
        } catch (Exception ex) {

        }
    }

    /**
     * 显示激励视频广告
     *
     * @param placement 广告点位置
     */
    public static boolean checkAndShowVideo(String placement) {
        boolean result = false;
        try {
            // Returns true once the show is requested, not once the video is watched; the reward
            // comes later through onRewarded. A show also sends the Adjust event with token
            // "rucreu".
            if (SDKAgent.hasVideo(placement)) {
                SDKAgent.showVideo(placement);
                result = true;
                //激励广告回传
                trackEvent("rucreu");
                fireBaseEvent("all_video_ad");
            } else {
                result = false;
                fireBaseEvent("ad_hasVideo_not");
            }
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }


    /**
     * 是否有视频广告
     *
     * @param placement 广告点位置
     */
    public static boolean hasVideo(String placement) {
        // Unlike checkAndShowVideo, this does not catch exceptions from the SDK.
        return SDKAgent.hasVideo(placement);
    }


    /**
     * 是否有开屏广告(冷启动)
     */
    public static boolean hasSpashAd_Launch() {
        boolean result = SDKAgent.hasSplash("launch");
        Log.i("广告", "是否有开屏广告==> result=" + result);
        return result;
    }

    /**
     * 显示开屏广告(冷启动)
     */
    public static void showSplashAd_Launch() {
        // Shows only when the launch placement reports ready; no exception handling, unlike the
        // banner and interstitial wrappers.
        if (hasSpashAd_Launch()) {
            SDKAgent.showSplash("launch");
        }
    }

    /**
     * 是否有热启动广告
     */
    public static boolean hasSplashAd_Switchin() {
        // Uses the same check-then-show pattern as the launch splash, but with the "switchin"
        // placement.
        boolean result = SDKAgent.hasSplash("switchin");
        Log.i("广告", "是否有热启动广告==> result=" + result);
        return result;
    }

    /**
     * 显示开屏广告(热启动)
     */
    public static void showSplashAd_Switchin() {
        if (hasSplashAd_Switchin()) {
            SDKAgent.showSplash("switchin");
        }
    }

    /**
     * Builds the Adjust impression event with token "rn4fw8". Null fields are replaced with "" on
     * the caller's AdBase itself, so later code in the same callback sees "" instead of null.
     */
    private static void adjustADEvent(AdBase adBase) {
        try {
            if (adBase.type == null) {
                adBase.type = "";
            }
            if (adBase.page == null) {
                adBase.page = "";
            }
            if (adBase.name == null) {
                adBase.name = "";
            }
            if (adBase.adId == null) {
                adBase.adId = "";
            }
            AdjustEvent adjustEvent = new AdjustEvent("rn4fw8");
            adjustEvent.addCallbackParameter("ad_pid", adBase.adId);
            adjustEvent.addCallbackParameter("ad_adtype", adBase.type);
            adjustEvent.addCallbackParameter("ad_adnet", adBase.name);
            adjustEvent.addCallbackParameter("ad_page", adBase.page);
            adjustEvent.addCallbackParameter("ad_event", "1");
            // Unix time in seconds, narrowed to int: 1700000000123 ms becomes 1700000000.
            int timestamp = (int) (System.currentTimeMillis() / 1000L);
            adjustEvent.addCallbackParameter("ad_date", timestamp + "");
            // The eCPM parameters are added only when the ad carries them in its extras.
            if (adBase.existExt("fb_encryption_cpm")) {
                adjustEvent.addCallbackParameter("enc_ecpm", adBase.getExt("fb_encryption_cpm"));
            }
            if (adBase.existExt("ecpm")) {
                adjustEvent.addCallbackParameter("ecpm", adBase.getExt("ecpm"));
            }
            Adjust.trackEvent(adjustEvent);
        } catch (Exception ex) {

        }
    }

    public static void fireBaseEvent(String aName) {
    }

    public static void fireBaseEventScreens(String aPageName) {
    }

    public static void fireBaseEventParam(String aName, int aParamValue) {
    }

    public static void fireBaseEventSelectItem(String aType, String aContent_type) {
    }

    private static void firebaseADEvent(AdBase adBase) {

    }

    public static void firebaseCrashLog(String msg) {

    }

}
