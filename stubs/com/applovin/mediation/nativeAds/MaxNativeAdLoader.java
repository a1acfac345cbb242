/*
 * Stand-in for AppLovin MAX's native ad loader (the ad SDK is not rebuilt). Every load fills with
 * a new MaxNativeAdView and is logged under the tag "AppLovin"; loadAd may be called from any
 * thread, and the listener is called on the main looper. Once destroyed, it loads nothing more.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("AppLovin", "MaxNativeAdLoader load " + adUnitId);
        main.post(() -> {
            if (listener != null) { listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd() { }); }
        });
    }

    public void destroy(MaxAd ad) {
        // The stand-in's ads hold nothing to release.
    }

    public void destroy() {
        listener = null;
    }
}
