/*
 * The program's launcher activity. It builds the AppLovin MAX ads holder that MySdkManager reaches
 * as sdk_maxads, starts the bridge, and passes the lifecycle on to both.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.MaxSdk.MaxSdkManager;

public class UnityPlayerActivity extends Activity {
    public MaxSdkManager sdk_maxads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk_maxads = new MaxSdkManager();
        sdk_maxads.InitMaxSdk(this);
        MySdkManager.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk_maxads.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk_maxads.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk_maxads.onResume();
        MySdkManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk_maxads.onPause();
        MySdkManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        sdk_maxads.onDestroy();
        MySdkManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        MySdkManager.onBackPressed();
        super.onBackPressed();
    }
}
