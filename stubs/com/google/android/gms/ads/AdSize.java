/* Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load fails on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height fixed at 50, unlike the SDK.
        return new AdSize(width, 50);
    }
}
