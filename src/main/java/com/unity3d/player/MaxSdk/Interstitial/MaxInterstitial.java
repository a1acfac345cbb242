/*
 * Keeps one interstitial ad ready to show. InitMaxInterstitial creates and loads it, and that must
 * happen before showInterstitialAd, because the ad and the activity are set only there. A
 * successful load raises a ready flag, and showing the ad clears it. When the ad closes, or fails
 * to display, another load starts right away. Failed loads are retried after a delay that doubles
 * with each failure.
 */
package com.unity3d.player.MaxSdk.Interstitial;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.player.MySdkManager;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.TimeUnit;

public class MaxInterstitial implements MaxAdListener
{
    private String InterstitialKey = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private MaxInterstitialAd interstitialAd = null;
    private UnityPlayerActivity _activity;
    /**
     * Set true only in onAdLoaded and cleared on show, hide and display failure; haveInterstitial
     * reports this flag without asking the ad object.
     */
    private boolean haveAd = false;
    /**
     * Counts failed loads since the last successful one; onAdLoadFailed turns the count into the
     * retry delay.
     */
    private int retryAttempt;
    public void InitMaxInterstitial(UnityPlayerActivity activity)
    {
        _activity = activity;
        haveAd = false;
        interstitialAd = new MaxInterstitialAd(InterstitialKey, _activity.getApplicationContext());
        // The listener is attached before loadAd so the first load's callbacks reach this object.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }
    public void onPause()
    {
    }
    public void onResume()
    {
    }
    public void onDestroy()
    {
        // Detaching the listener stops callbacks into this object once the activity is gone.
        if (interstitialAd != null){ interstitialAd.setListener(null); }
    }
    public void onStart()
    {
    }
    public void onStop()
    {
    }
    public boolean haveInterstitial(){ return haveAd; }
    public void showInterstitialAd()
    {
        if (interstitialAd != null)
        {
            // If the ad is not ready, nothing is shown and haveAd keeps its value.
            if (interstitialAd.isReady())
            {
                interstitialAd.showAd(_activity);
                haveAd = false;
            }
        }
    }
    @Override
    public void onAdLoaded(MaxAd ad)
    {
        haveAd = true;
        retryAttempt = 0;
    }
    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        MySdkManager.adjustADEvent(ad);
    }
    @Override
    public void onAdHidden(MaxAd ad)
    {
        // Tells Unity the interstitial closed, passing "main", before the next load starts.
        MySdkManager.androidToUnity("OnInterstitialShowComplete", "main");
        interstitialAd.loadAd();
        haveAd = false;
    }
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        retryAttempt++;
        // The delay is 2^min(6, attempts) seconds: attempt 1 gives 2 s, attempt 3 gives 8 s, and
        // attempt 7 or later stays at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // A Handler built with no arguments posts to the looper of the thread running this
        // callback.
        new Handler().postDelayed(new Runnable() {@Override public void run() { interstitialAd.loadAd(); }}, delayMillis);
    }
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        interstitialAd.loadAd();
        haveAd = false;
    }
    @Override
    public void onAdClicked(MaxAd ad)
    {
    }
}
