/*
 * Manages one rewarded ad. InitMaxReward must be called first, because it obtains the ad instance
 * by id, attaches the listener and starts loading. playVideo stores a caller tag and shows the ad
 * if it is ready. On close, the tag goes back to Unity and the next ad loads; the reward itself is
 * reported in a separate message. Failed loads are retried with a growing delay, and a successful
 * load resets the counter.
 */
package com.unity3d.player.MaxSdk.Reward;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.unity3d.player.MySdkManager;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.TimeUnit;

public class MaxReward implements MaxRewardedAdListener
{
    private MaxRewardedAd rewardedAd;
    private UnityPlayerActivity _activity;
    private int retryAttempt;
    private String videoKey = "YOUR_REWARDED_AD_UNIT_ID";
    /**
     * Holds the tag from the last playVideo call and is echoed in OnAdShowComplete; it is
     * overwritten even when no ad is ready.
     */
    private String _videoTag = "";

    public void InitMaxReward(UnityPlayerActivity activity)
    {
        _activity = activity;
        // The ad is fetched through getInstance rather than constructed.
        rewardedAd = MaxRewardedAd.getInstance(videoKey, activity.getApplicationContext());
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }
    public void onResume()
    {
        Log.d("HeChengHuanZhuangU3DLogData", "onResume");
    }
    public void onPause()
    {
        Log.d("HeChengHuanZhuangU3DLogData", "onPause");
    }
    public void onDestroy()
    {
    }
    public void onStart()
    {
    }
    public void onStop()
    {
    }
    public boolean hasVideoAd()
    {
       // Readiness comes straight from the ad rather than from a local flag.
       return rewardedAd.isReady();
    }

    /**
     * A successful load resets the backoff counter, so the next failure again waits 2 s.
     */
    @Override
    public void onAdLoaded(MaxAd ad)
    {
        // Reset retry attempt
        retryAttempt = 0;
    }

    public void playVideo(String tag)
    {
        _videoTag = tag;
        // The tag is stored before the readiness check, so a call that shows nothing still
        // replaces it.
        if(rewardedAd.isReady())
        {
            rewardedAd.showAd(_activity);
        }
    }
    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        MySdkManager.adjustADEvent(ad);
    }
    @Override
    public void onAdHidden(MaxAd ad)
    {
        // Completion is reported on every close, whether or not onUserRewarded ran.
        MySdkManager.androidToUnity("OnAdShowComplete", _videoTag);
        rewardedAd.loadAd();
    }
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        retryAttempt++;
        // Same schedule as the interstitial: 2, 4, 8, … seconds, capped at 64 s from attempt 6 on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        new Handler().postDelayed(new Runnable() {@Override public void run() { rewardedAd.loadAd(); }}, delayMillis);
    }
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        rewardedAd.loadAd();
    }
    @Override
    public void onAdClicked(MaxAd ad) { }
    @Override
    public void onUserRewarded(MaxAd ad, final com.applovin.mediation.MaxReward reward)
    {
        // The reward message always carries "video", not _videoTag.
        MySdkManager.androidToUnity("OnAdRewaordComplete", "video");
    }
}
