/*
 * Stand-in for AppLovin MAX's banner view (the ad SDK is not rebuilt). Every load fills and is
 * logged under the tag "AppLovin"; while auto refresh runs, a new ad loads every 30 s; a load
 * while the view is visible counts as displayed. The listener is called on the main looper.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private static final long REFRESH_MILLIS = 30_000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            main.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        // The stand-in always pauses refresh at once; it keeps no other parameter.
    }

    public void loadAd() {
        Log.i("AppLovin", "MaxAdView load " + adUnitId);
        main.post(() -> {
            if (listener == null) { return; }
            MaxAd ad = new MaxAd() { };
            listener.onAdLoaded(ad);
            if (getVisibility() == View.VISIBLE) { listener.onAdDisplayed(ad); }
        });
    }

    public void startAutoRefresh() {
        main.removeCallbacks(refresh);
        main.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        main.removeCallbacks(refresh);
    }

    public void destroy() {
        main.removeCallbacks(refresh);
        listener = null;
    }
}
