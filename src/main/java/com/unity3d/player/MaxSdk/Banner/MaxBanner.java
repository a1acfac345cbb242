/*
 * Owns one AppLovin MAX banner pinned to the bottom of the Unity activity and listens to its
 * events. InitMaxBanner builds the view and, on the UI thread, attaches it to the content root,
 * starts loading, and leaves it invisible with auto refresh stopped. showBannerAD and hideBannerAD
 * then switch visibility and refresh together, but only after that UI-thread setup has finished.
 * Displayed ads are passed on to MySdkManager.adjustADEvent.
 */
package com.unity3d.player.MaxSdk.Banner;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.player.MySdkManager;
import com.unity3d.player.UnityPlayerActivity;

public class MaxBanner implements MaxAdViewAdListener
{
    /**
     * Passed to the MaxAdView constructor as the ad unit id.
     */
    private String _bannerKey = "e738266e010b7b14";

    private UnityPlayerActivity _activity;

    private MaxAdView _bannerView = null;

    /**
     * Becomes true only at the end of the UI-thread setup, so show and hide calls made earlier are
     * dropped, not queued.
     */
    private boolean _haveLoadAdbannerView = false;


    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void InitMaxBanner(UnityPlayerActivity activity) {
        _activity = activity;
        _bannerView = new MaxAdView(_bannerKey, _activity);
        _bannerView.setListener(this);

        // Converts 50 dp to pixels, e.g. density 2.75 gives (int) 137.5 = 137 px.
        int height = (int)(50 * _activity.getResources().getDisplayMetrics().density);

        // Stretch to the width of the screen, anchored at the bottom
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        _bannerView.setLayoutParams(params);
        _bannerView.setBackgroundColor(Color.BLACK);
        // Changes to the view hierarchy must happen on the UI thread, so the view is attached
        // after InitMaxBanner has already returned.
        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ViewGroup rootView = _activity.findViewById(android.R.id.content);
                rootView.addView(_bannerView);
                _bannerView.loadAd();
                // Hidden until showBannerAD(); allow pausing auto refresh immediately so visibility can be controlled right away
                _bannerView.setVisibility(View.INVISIBLE);
                _bannerView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                // Disable automatic banner ad refreshing until the banner is shown
                _bannerView.stopAutoRefresh();
                _haveLoadAdbannerView = true;
            }
        });

    }

    /**
     * Requires InitMaxBanner to have run; otherwise _bannerView is null and this throws.
     */
    public void onDestroy() {
        _bannerView.destroy();
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {


    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {


    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {

        // Each displayed banner ad is forwarded for tracking.
        MySdkManager.adjustADEvent(ad);
    }


    public void showBannerAD() {
        if( _haveLoadAdbannerView == true) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Refresh is restarted before the view becomes visible.
                    _bannerView.startAutoRefresh();
                    _bannerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    public void hideBannerAD() {
        if( _haveLoadAdbannerView == true)
        {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reverse of showBannerAD: the view is hidden first, then refresh stops,
                    // so the hidden view does not keep refreshing.
                    _bannerView.setVisibility(View.INVISIBLE);
                    _bannerView.stopAutoRefresh();
                }
            });
        }
    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {

    }

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {

    }

    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdCollapsed(final MaxAd ad) {}
}
