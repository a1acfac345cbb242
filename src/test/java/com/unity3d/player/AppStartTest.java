/*
 * Launches the activity under Robolectric and checks what startup leaves behind: one logged load
 * per ad format, a banner and an overlay in the content view, a ready rewarded and native ad, a
 * price from the queried product details, and a version name. It then runs back press and the full
 * teardown, and checks that the overlay is removed and the version name reads empty.
 */
package com.unity3d.player;

import static com.unity3d.player.TestGame.launch;
import static com.unity3d.player.TestGame.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launchInitialisesTheFourAdsAndStartsTheBridge() {
        ActivityController<UnityPlayerActivity> controller = launch();
        UnityPlayerActivity activity = controller.get();

        assertEquals(List.of("MaxAdView load e738266e010b7b14",
                "MaxInterstitialAd load YOUR_INTERSTITIAL_AD_UNIT_ID",
                "MaxRewardedAd load YOUR_REWARDED_AD_UNIT_ID",
                "MaxNativeAdLoader load "), logs("AppLovin"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // There are two children: the banner at index 0 and, at index 1, the native overlay box,
        // which MaxAdsTest casts to FrameLayout.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof MaxAdView);
        assertTrue(MySdkManager.hasVideo("start"));
        assertTrue(activity.sdk_maxads.maxNative.hasNaiveAd());
        assertEquals("$1.99", MyPurchaseUtil.getStoreItemPrice("com.belbeno.kucingdressuptimeprincess.free.item10"));
        assertEquals("1.0", MySdkManager.getVersionName());

        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(1, content.getChildCount()); // the native ad overlay is taken off
        assertEquals("", MySdkManager.getVersionName());
    }
}
