/*
 * Stand-in for AppLovin MAX's full-screen ads (the ad SDK is not rebuilt), shared by
 * MaxInterstitialAd and MaxRewardedAd. Every load fills; a loaded ad is ready until it is shown;
 * showing displays it and the user closes it. Each load is logged under the tag "AppLovin", and
 * the listener is called on the main looper, as by the real SDK.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("AppLovin", getClass().getSimpleName() + " load " + adUnitId);
        main.post(() -> {
            loadedAd = new MaxAd() { };
            if (listener != null) { listener.onAdLoaded(loadedAd); }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(Activity activity) {
        final MaxAd shown = loadedAd;
        if (shown == null) { return; }
        loadedAd = null;
        main.post(() -> {
            if (listener == null) { return; }
            listener.onAdDisplayed(shown);
            watched(shown);
            listener.onAdHidden(shown);
        });
    }

    /** Called between display and close: the user has watched the ad to its end. */
    void watched(MaxAd ad) {
    }
}
