/*
 * Exercises the four ad classes through MaxSdkManager and MySdkManager. The SDK classes log each
 * load under "AppLovin" and call their listeners through the main looper. The tests move the
 * looper clock with idle and idleFor to run those callbacks and timed retries, and read the
 * results from the logs and from the content view. Ad fields are reached directly because this
 * test shares MaxSdkManager's package.
 */
package com.unity3d.player.MaxSdk;

import static com.unity3d.player.TestGame.idle;
import static com.unity3d.player.TestGame.idleFor;
import static com.unity3d.player.TestGame.launch;
import static com.unity3d.player.TestGame.logs;
import static com.unity3d.player.TestGame.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.unity3d.player.MaxSdk.Banner.MaxBanner;
import com.unity3d.player.MaxSdk.Native.MaxNative;
import com.unity3d.player.MySdkManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {
    /**
     * These match what FullscreenAd logs for each load: the class's simple name, " load ", then
     * the ad unit id.
     */
    private static final String INTERSTITIAL_LOAD = "MaxInterstitialAd load YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String REWARDED_LOAD = "MaxRewardedAd load YOUR_REWARDED_AD_UNIT_ID";

    @Test
    public void interstitialShowsOnceReportsItsCloseAndLoadsTheNext() {
        MaxSdkManager sdk = launchedSdk();
        ShadowLog.clear();
        // The first call shows the ad loaded at launch, and FullscreenAd.showAd clears it at once,
        // so the second call finds nothing ready. idle then runs display and close, which yields
        // one close message to Unity and exactly one new load.
        MySdkManager.showInterstitial("main");
        MySdkManager.showInterstitial("main"); // none ready until the next load: nothing shown
        idle();
        assertEquals(List.of("OnInterstitialShowComplete(main)"), unity());
        assertEquals(List.of(INTERSTITIAL_LOAD), logs("AppLovin"));
        // Ready again because the new load's onAdLoaded ran on the looper during idle.
        assertTrue(sdk.maxInterstitial.haveInterstitial());
    }

    @Test
    public void failedLoadsRetryAfterADoublingDelayCappedAt64SecondsUntilOneLoads() {
        MaxSdkManager sdk = launchedSdk();
        // Both ads are their own MaxAdListener, so failures are injected straight into their
        // callbacks.
        MaxAdListener[] ads = {sdk.maxInterstitial, sdk.maxReward};
        String[] loads = {INTERSTITIAL_LOAD, REWARDED_LOAD};
        for (int ad = 0; ad < ads.length; ad++) {
            ShadowLog.clear();
            // Seven failures in a row must schedule retries after 2, 4, 8, 16, 32 and 64 s. The
            // seventh stays capped at 64 s, so it falls due together with the sixth.
            for (int failures = 0; failures < 7; failures++) { ads[ad].onAdLoadFailed("", null); }
            long elapsed = 0;
            int retried = 0;
            for (long seconds : new long[] {2, 4, 8, 16, 32, 64}) {
                // Advance to 1 ms before the next due time, measured from the start. For the 4 s
                // retry that is 4000 - 1 - 2000 = 1999 ms past the 2 s point; there the count must
                // be unchanged.
                idleFor(seconds * 1000 - 1 - elapsed);
                assertEquals(retried, logs("AppLovin").size());
                idleFor(1);
                // At 64 s both the sixth retry and the capped seventh retry run, so two loads
                // appear at once.
                retried += seconds == 64 ? 2 : 1;
                assertEquals(Collections.nCopies(retried, loads[ad]), logs("AppLovin"));
                elapsed = seconds * 1000;
            }
            // Those retries loaded, so the next failure starts the delays over at 2 s.
            ShadowLog.clear();
            ads[ad].onAdLoadFailed("", null);
            // Nothing is loaded by 1999 ms; one load appears at the 2000th ms.
            idleFor(1999);
            assertEquals(List.of(), logs("AppLovin"));
            idleFor(1);
            assertEquals(List.of(loads[ad]), logs("AppLovin"));
        }
    }

    @Test
    public void rewardedVideoShowsWithItsTagRewardsAndTracks() {
        launch();
        ShadowLog.clear();
        assertTrue(MySdkManager.hasVideo("shop"));
        assertTrue(MySdkManager.checkAndShowVideo("shop"));
        assertFalse(MySdkManager.checkAndShowVideo("shop")); // shown: none ready until the next load
        idle();
        // FullscreenAd runs display, then watched, then hidden, so the reward message must come
        // before the close message.
        assertEquals(List.of("OnAdRewaordComplete(video)", "OnAdShowComplete(VideoAd)"), unity());
        assertEquals(List.of("trackEvent rucreu"), logs("Adjust"));
        // Across the two checkAndShowVideo calls, exactly two analytics events and one Adjust
        // event are expected.
        assertEquals(List.of("all_video_ad Bundle[{}]", "ad_hasVideo_not Bundle[{}]"), logs("FirebaseAnalytics"));
        assertEquals(List.of(REWARDED_LOAD), logs("AppLovin"));
        // Ready again, since the close triggered one new load that ran during idle.
        assertTrue(MySdkManager.hasVideo("shop"));
    }

    @Test
    public void bannerShowsAtTheBottomWithRefreshAndHidesWithout() {
        UnityPlayerActivity activity = launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        MaxAdView banner = (MaxAdView) content.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // The height is 50 dp in pixels; at density 1.5 that is (int) 75.0 = 75.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        ShadowLog.clear();
        MySdkManager.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // While the banner is shown, refresh reloads once every 30 s, so advancing exactly 30 000
        // ms gives one load.
        idleFor(30_000);
        assertEquals(List.of("MaxAdView load e738266e010b7b14"), logs("AppLovin"));

        ShadowLog.clear();
        MySdkManager.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Hiding stops refresh, so even 60 s brings no load.
        idleFor(60_000);
        assertEquals(List.of(), logs("AppLovin"));

        new MaxBanner().showBannerAD(); // before its setup: dropped
    }

    @Test
    public void nativeAdShowsInTheOverlayBoxAndHidingLoadsTheNext() throws InterruptedException {
        UnityPlayerActivity activity = launch().get();
        MaxNative maxNative = activity.sdk_maxads.maxNative;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Index 1 is the overlay box added at launch; index 0 holds the banner.
        FrameLayout box = (FrameLayout) content.getChildAt(1);
        assertTrue(maxNative.hasNaiveAd());

        // The arguments are x, y, width and height, applied as the box's left and top margins and
        // its size.
        maxNative.showNativeAd(10, 20, 300, 150);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(List.of(10, 20, 300, 150), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.getChildAt(0) instanceof MaxNativeAdView);

        ShadowLog.clear();
        // A thread snapshot taken before the hide, so any thread that hideNativeAd starts can be
        // found.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        maxNative.hideNativeAd();
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        assertEquals(0, box.getChildCount());
        assertEquals(View.GONE, box.getVisibility());
        // Right after hiding, no ad is held; the next one arrives only when the delayed load
        // completes.
        assertFalse(maxNative.hasNaiveAd());
        // The thread that runs the delayed load ends with it.
        for (Thread thread : started) { thread.join(5000); assertFalse(thread.isAlive()); }
        idle();
        assertEquals(List.of("MaxNativeAdLoader load "), logs("AppLovin")); // one load, however often asked
        assertTrue(maxNative.hasNaiveAd());
    }

    /**
     * Gives the manager of a freshly launched activity, with its package-private ad fields in
     * reach.
     */
    private static MaxSdkManager launchedSdk() {
        return launch().get().sdk_maxads;
    }
}
