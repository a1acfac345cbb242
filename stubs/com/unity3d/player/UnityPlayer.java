/*
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt): UnitySendMessage logs each message
 * that the game would receive, under the tag "UnityPlayer", as "object.method(argument)".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + argument + ")");
    }
}
