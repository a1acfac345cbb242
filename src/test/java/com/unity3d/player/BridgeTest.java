/*
 * Drives the static MySdkManager bridge as the game would, covering analytics events, crash logs,
 * Adjust tracking, server time, the locale check, storage permission, media scans, failure after
 * teardown and remote config defaults. Most tests launch through TestGame and then clear
 * ShadowLog, so only the logs of their own calls are read. Replies to Unity and SDK callbacks
 * reach the log only after the main looper runs.
 */
package com.unity3d.player;

import static com.unity3d.player.TestGame.idle;
import static com.unity3d.player.TestGame.launch;
import static com.unity3d.player.TestGame.logs;
import static com.unity3d.player.TestGame.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void firebaseEventsAndCrashLogs() {
        launch();
        // Cleared after launch so that startup events do not count.
        ShadowLog.clear();
        MySdkManager.fireBaseEvent("level_start");
        // A call with an empty event name or empty crash message must log nothing; that is why
        // only four analytics entries and one crash entry are expected.
        MySdkManager.fireBaseEvent("");
        MySdkManager.fireBaseEventParam("tutorial", 3);
        MySdkManager.fireBaseEventParam("", 3);
        MySdkManager.fireBaseEventScreens("shop");
        // An empty second argument leaves its key out, so the bundle holds item_list_name alone.
        MySdkManager.fireBaseEventSelectItem("hats", "");
        MySdkManager.firebaseCrashLog("boom");
        MySdkManager.firebaseCrashLog("");
        List<String> events = logs("FirebaseAnalytics");
        assertEquals(List.of("level_start Bundle[{}]", "tutorial Bundle[{tutorial=3}]"), events.subList(0, 2));
        // The two screen keys are checked piecewise, so their order in the printed bundle does not
        // matter.
        assertTrue(events.get(2).startsWith("screen_view ")
                && events.get(2).contains("screen_name=shop") && events.get(2).contains("screen_class=MainActivity"));
        assertEquals("select_item Bundle[{item_list_name=hats}]", events.get(3));
        assertEquals(4, events.size());
        assertEquals(List.of("log boom"), logs("FirebaseCrashlytics"));
    }

    @Test
    public void eventParamBundlesComeFromStatisticsEventManager() {
        launch();
        ShadowLog.clear();
        // The bundle depends on the event name. The two currency events carry the value as a
        // double (5 becomes 5.0) plus a currency name. level_up puts the number under the key
        // level. A name with no such rule, like tutorial above, uses itself as the key.
        MySdkManager.fireBaseEventParam("spend_virtual_currency", 5);
        MySdkManager.fireBaseEventParam("earn_virtual_currency", 6);
        MySdkManager.fireBaseEventParam("level_up", 7);
        List<String> events = logs("FirebaseAnalytics");
        assertTrue(events.get(0).contains("value=5.0") && events.get(0).contains("virtual_currency_name=all_useticket_op"));
        assertTrue(events.get(1).contains("value=6.0") && events.get(1).contains("virtual_currency_name=all_ticket_op"));
        assertEquals("level_up Bundle[{level=7}]", events.get(2));
    }

    @Test
    public void adjustTracksEventsAndRevenue() {
        launch();
        ShadowLog.clear();
        // trackEvent and trackAdjustEvent log the same form; only trackEventRevenue adds revenue,
        // which Adjust prints as " revenue amount currency".
        MySdkManager.trackEvent("abc123");
        MySdkManager.trackAdjustEvent("def456");
        MySdkManager.trackEventRevenue("ghi789", 0.99, "USD");
        assertEquals(List.of("trackEvent abc123", "trackEvent def456", "trackEvent ghi789 revenue 0.99 USD"), logs("Adjust"));
    }

    @Test
    public void serverTimeReachesUnity() {
        launch();
        ShadowLog.clear();
        // Both bounds are in seconds, so the number sent to Unity must be epoch seconds, not
        // milliseconds.
        long before = System.currentTimeMillis() / 1000;
        MySdkManager.getTimeByServer();
        MySdkManager.updateServerTime();
        // The server-time replies reach Unity only once the main looper runs.
        idle();
        List<String> received = unity();
        assertTrue(received.get(0).matches("AToUGetTimeByServer\\(\\d+\\)"));
        assertTrue(received.get(1).matches("UpdateServerTimeCB\\(\\d+\\)"));
        // Stripping every non-digit leaves just the number inside the parentheses.
        long time = Long.parseLong(received.get(0).replaceAll("\\D", ""));
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void traditionalChineseIsZhTwOrHant() {
        // Locale.setDefault is process-wide, so the old default is restored in finally even when
        // an assertion fails.
        Locale saved = Locale.getDefault();
        try {
            for (String tag : new String[] {"zh-TW", "zh-Hant-HK", "zh-CN", "en-US"}) {
                Locale.setDefault(Locale.forLanguageTag(tag));
                // True is expected only for zh-TW (region TW) and zh-Hant-HK (script Hant); zh-CN
                // and en-US must give false. The tag serves as the failure message.
                assertEquals(tag, tag.equals("zh-TW") || tag.equals("zh-Hant-HK"), MySdkManager.isTraditionalChinese());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void writePermissionIsAskedForOnlyWhenMissing() {
        UnityPlayerActivity activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        // With the permission granted, the call must request nothing.
        shadow.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MySdkManager.checkWritePermissions("save");
        assertNull(shadow.getLastRequestedPermission());

        shadow.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MySdkManager.checkWritePermissions("save");
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Once the permission is denied, one request with code 1 must ask for read and write
        // storage, in that order.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void scanFileBroadcastsTheFileToTheMediaScanner() {
        UnityPlayerActivity activity = launch().get();
        MySdkManager.scanFile("/sdcard/Pictures/cat.png");
        Intent intent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intent.getAction());
        assertEquals(Uri.parse("file:///sdcard/Pictures/cat.png"), intent.getData());
    }

    @Test
    public void afterOnDestroyTheBridgeRecordsFailuresInsteadOfThrowing() {
        // After the full teardown the scan must not throw. Instead, exactly one recordException of
        // a NullPointerException is logged.
        launch().pause().stop().destroy();
        ShadowLog.clear();
        MySdkManager.scanFile("/sdcard/Pictures/cat.png");
        assertEquals(1, logs("FirebaseCrashlytics").size());
        assertTrue(logs("FirebaseCrashlytics").get(0).startsWith("recordException java.lang.NullPointerException"));
    }

    @Test
    public void remoteConfigDefaults() {
        // No launch here: the defaults must answer before any setup. Unknown keys give an empty
        // string, and reading a JSON default as a boolean gives false.
        assertTrue(MySdkManager.getFRCString("lookadcount").startsWith("{\"firstcd\":120,"));
        assertTrue(MySdkManager.getFRCString("lookbanner").startsWith("{\"bn1\":1,"));
        assertEquals("", MySdkManager.getFRCString("other"));
        assertFalse(MySdkManager.getFRCBoolean("lookadcount"));
    }
}
