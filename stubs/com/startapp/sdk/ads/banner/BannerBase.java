/* Stand-in for the StartApp SDK: no ad network is reachable here, so every load fails on the main looper. */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BannerBase extends FrameLayout {
    public BannerBase(Context context) {
        super(context);
    }

    public abstract void loadAd();
}
