/* Stand-in for the StartApp SDK: no ad network is reachable here, so every load fails on the main looper. */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public static boolean splashDisabled;
    public final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }

    /**
     * Shows nothing unless an ad was loaded, which never happens without a network.
     */
    public boolean showAd() {
        return isReady();
    }
}
