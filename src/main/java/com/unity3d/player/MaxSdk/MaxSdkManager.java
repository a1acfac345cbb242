/*
 * Holds the four AppLovin MAX ad classes of the activity (its sdk_maxads): initialises them,
 * passes the lifecycle on to each, and serves the ad calls of MySdkManager. The host reaches the
 * native ad through maxNative.
 */
package com.unity3d.player.MaxSdk;

import com.unity3d.player.MaxSdk.Banner.MaxBanner;
import com.unity3d.player.MaxSdk.Interstitial.MaxInterstitial;
import com.unity3d.player.MaxSdk.Native.MaxNative;
import com.unity3d.player.MaxSdk.Reward.MaxReward;
import com.unity3d.player.UnityPlayerActivity;

public class MaxSdkManager
{
    final MaxBanner maxBanner = new MaxBanner();
    final MaxInterstitial maxInterstitial = new MaxInterstitial();
    final MaxReward maxReward = new MaxReward();
    public final MaxNative maxNative = new MaxNative();

    /**
     * Must run before any show or lifecycle call reaches the ads, since each ad object is set up
     * by its own init here. UnityPlayerActivity.onCreate calls it right after building this
     * object. AppStartTest expects the four first loads to be logged in the order of these calls:
     * banner, interstitial, rewarded, native.
     */
    public void InitMaxSdk(UnityPlayerActivity activity)
    {
        maxBanner.InitMaxBanner(activity);
        maxInterstitial.InitMaxInterstitial(activity);
        maxReward.InitMaxReward(activity);
        maxNative.InitMaxNative(activity);
    }
    /**
     * Every lifecycle method calls the four ad objects in the same order as InitMaxSdk.
     */
    public void onStart()
    {
        maxBanner.onStart();
        maxInterstitial.onStart();
        maxReward.onStart();
        maxNative.onStart();
    }
    public void onStop()
    {
        maxBanner.onStop();
        maxInterstitial.onStop();
        maxReward.onStop();
        maxNative.onStop();
    }
    public void onResume()
    {
        maxBanner.onResume();
        maxInterstitial.onResume();
        maxReward.onResume();
        maxNative.onResume();
    }
    public void onPause()
    {
        maxBanner.onPause();
        maxInterstitial.onPause();
        maxReward.onPause();
        maxNative.onPause();
    }
    /**
     * UnityPlayerActivity calls this before super.onDestroy(). After a full teardown, AppStartTest
     * expects the native overlay gone from the content view, leaving one child.
     */
    public void onDestroy()
    {
        maxBanner.onDestroy();
        maxInterstitial.onDestroy();
        maxReward.onDestroy();
        maxNative.onDestroy();
    }
    /**
     * These calls pass straight to the one ad object that owns the format, with no check of their
     * own, so readiness is decided there.
     */
    public void showInterstitialAd() { maxInterstitial.showInterstitialAd(); }
    public void showBannerAD() { maxBanner.showBannerAD(); }
    public void hideBannerAD() { maxBanner.hideBannerAD(); }
    /**
     * The answer comes from the rewarded ad alone.
     */
    public boolean hasVideoAd() { return maxReward.hasVideoAd(); }
    public void playVideo(String tag) { maxReward.playVideo(tag); }
}
