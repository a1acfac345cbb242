/*
 * Stand-in for the server clock plug-in's callback (the server can't be had).
 */
package com.fineboost.core.plugin;

public interface TimeCallBack {
    void onSuccess(String time);

    void onFail(int code, String message);
}
