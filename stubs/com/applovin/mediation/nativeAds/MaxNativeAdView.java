/*
 * Stand-in for AppLovin MAX's native ad view: a plain light grey box, so that a shown ad can be
 * seen.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }
}
