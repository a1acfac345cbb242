package com.unity3d.player;

import static com.unity3d.player.TestGame.idle;
import static com.unity3d.player.TestGame.launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The example: plays Unity's part. Under Robolectric it launches the activity as Android does,
 * calls the bridge as the game would, and prints each message that Unity receives and each
 * analytics event logged. Run it with: mvn -B test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void play() {
        launch();
        MySdkManager.showInterstitial("main");
        MySdkManager.checkAndShowVideo("shop");
        MyPurchaseUtil.purchaseInApp("com.belbeno.kucingdressuptimeprincess.free.item9");
        MySdkManager.fireBaseEventParam("level_up", 3);
        MySdkManager.trackEventRevenue("abc123", 0.99, "USD");
        MySdkManager.getTimeByServer();
        idle();
        System.out.println("price of item9: " + MyPurchaseUtil.getStoreItemPrice("com.belbeno.kucingdressuptimeprincess.free.item9"));
        System.out.println("version: " + MySdkManager.getVersionName());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (List.of("UnityPlayer", "FirebaseAnalytics", "Adjust").contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
