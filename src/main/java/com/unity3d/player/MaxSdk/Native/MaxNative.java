/*
 * Shows one native ad inside a FrameLayout laid over the activity's content. Init asks the UI
 * thread to build a hidden container, then attaches a listener that keeps only the latest loaded
 * ad and its view, and starts a load. hasNaiveAd is the gate for every show: when the container or
 * the ad is missing it starts creating or loading it and reports false. showNativeAd places the
 * container and puts the ad view into it. hideNativeAd destroys the shown ad, empties the
 * container and schedules the next load. isNativeAdLoading prevents overlapping load requests, and
 * isNativeAdShow makes hiding happen only after a show.
 */
package com.unity3d.player.MaxSdk.Native;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MaxNative
{
    private String nativeKey = "";
    private MaxAd nativeAd = null;
    private MaxNativeAdView maxNativeAdView = null;
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * Built once by creatNativeContainView and reused for every ad shown; it stays null until the
     * posted UI runnable has run.
     */
    private FrameLayout nativeAdLayout = null;
    /**
     * True from loadNativeAd until either load callback runs.
     */
    private boolean isNativeAdLoading = false;
    private boolean isNativeAdShow = false;
    private UnityPlayerActivity _activity;
    public void InitMaxNative(UnityPlayerActivity activity)
    {
        _activity = activity;
        // Creation is posted to the UI thread, so nativeAdLayout can still be null when this
        // method returns; hasNaiveAd handles that case by returning false.
        creatNativeContainView();
        nativeAdLoader = new MaxNativeAdLoader(nativeKey, _activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public  void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clearing the loading flag first lets a later hasNaiveAd call request another ad.
                afterNativeAdLoad();
                // The previous ad is destroyed before its reference is replaced, so at most one
                // loaded ad is held.
                if (nativeAd != null) { nativeAdLoader.destroy(nativeAd); }
                nativeAd = ad;
                maxNativeAdView = nativeAdView;
            }
            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error)
            {
                afterNativeAdLoad();
            }
            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
            @Override
            public void onNativeAdExpired(final MaxAd ad)
            {
                // Clearing both references makes hasNaiveAd return false and request a fresh load.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                    nativeAd = null;
                }
                maxNativeAdView = null;
            }
        });
        loadNativeAd();
    }
    public void onPause()
    {
    }
    public void onResume()
    {
    }
    public void onDestroy()
    {
        // Any held ad is destroyed before the loader itself.
        if (nativeAd != null) { nativeAdLoader.destroy(nativeAd); }
        if (maxNativeAdView != null) { maxNativeAdView = null; }
        nativeAdLoader.destroy();
        if (nativeAdLayout != null)
        {
            nativeAdLayout.removeAllViews();
            // The parent is the view the container joined through addContentView; removing the
            // container from it takes the overlay off screen.
            ViewGroup parentView = (ViewGroup) nativeAdLayout.getParent();
            parentView.removeView(nativeAdLayout);
            nativeAdLayout = null;
        }
    }
    public void onStart()
    {
    }
    public void onStop()
    {
    }
    public boolean hasNaiveAd()
    {
        // A missing container is requested again and the caller gets false, so it has to ask again
        // later.
        if (nativeAdLayout == null) { creatNativeContainView();  return  false; }
        if (nativeAd == null || maxNativeAdView == null)
        {
            // A load starts only if none is in flight, so repeated polling does not stack
            // requests.
            if (!isNativeAdLoading) { loadNativeAd(); }
            return false;
        }
        return true;
    }

    /**
     * x and y become the left and top margins and width and height the size, all in pixels; for
     * example (0, 100, 600, 200) gives a 600×200 box 100 px from the top.
     */
    public void showNativeAd(final int x, final int y, final int width, final int height)
    {
        if(hasNaiveAd())
        {
            _activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // The existing params are FrameLayout.LayoutParams because the container was
                    // added with them, so the cast holds.
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) nativeAdLayout.getLayoutParams();
                    param.leftMargin = x;
                    param.topMargin = y;
                    param.width = width;
                    param.height = height;
                    nativeAdLayout.setLayoutParams(param);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    // The container is emptied first because it holds only one ad view at a time.
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.addView(maxNativeAdView);
                    isNativeAdShow = true;
                }
            });
        }
    }
    public void hideNativeAd()
    {
        if(isNativeAdShow)
        {
            _activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // The shown ad is destroyed on hide, so every show needs a fresh load.
                    if(nativeAd != null)
                    {
                        nativeAdLoader.destroy(nativeAd);
                        nativeAd = null;
                    }
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.setVisibility(View.GONE);
                    maxNativeAdView = null;
                    // Set before the delayed load so a hasNaiveAd call during the 100 ms gap does
                    // not start a second load.
                    isNativeAdLoading = true;

                    // Load the next native ad shortly after hiding
                    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                    // loadNativeAd runs on the executor's thread, not on the UI thread.
                    scheduler.schedule(() -> { loadNativeAd(); }, 100, TimeUnit.MILLISECONDS);
                    // The scheduled load still runs after shutdown; then the thread ends.
                    scheduler.shutdown();
                    isNativeAdShow = false;
                }
            });
        }
    }
    private void creatNativeContainView() 
    {
        _activity.runOnUiThread(new Runnable() 
        {
            public void run() 
            {
                nativeAdLayout = new FrameLayout(_activity);
                // A 300×300 box at margins 300, 300 is only a default; showNativeAd overwrites all
                // four values before the container becomes visible.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 300);
                params.leftMargin = 300;
                params.topMargin = 300;
                nativeAdLayout.setLayoutParams(params);
                nativeAdLayout.setVisibility(View.GONE);
                _activity.addContentView(nativeAdLayout, params);
            }
        });
    }
    private void loadNativeAd() 
    {
        isNativeAdLoading = true;
        nativeAdLoader.loadAd();
    }
    private void afterNativeAdLoad() 
    {
        // Both load callbacks call this, so the flag clears on success and on failure alike.
        isNativeAdLoading = false;
    }
}
