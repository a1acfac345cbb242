package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launches the program as Android does and reads what the stand-ins logged. */
public final class TestGame {
    private TestGame() { }

    public static ActivityController<UnityPlayerActivity> launch() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main looper, where the SDKs answer. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages logged under the tag since the last ShadowLog.clear(), oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) { messages.add(item.msg); }
        return messages;
    }

    /** What Unity received, as "method(argument)". */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (String message : logs("UnityPlayer")) { messages.add(message.substring("MyPlatformManager.".length())); }
        return messages;
    }
}
