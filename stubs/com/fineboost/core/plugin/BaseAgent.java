/*
 * Stand-in for the server clock plug-in (the server can't be had): getTime answers, on the main
 * looper, with this machine's current time in seconds since 1970.
 */
package com.fineboost.core.plugin;

import android.os.Handler;
import android.os.Looper;

public class BaseAgent {
    public static void getTime(final TimeCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(
                () -> callBack.onSuccess(String.valueOf(System.currentTimeMillis() / 1000)));
    }
}
