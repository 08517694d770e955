/* Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load fails on the main looper. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public abstract class InterstitialAd {

    /**
     * Always fails; the SDK would request an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(MobileAds.ERROR_CODE_NO_FILL, MobileAds.NO_NETWORK)));
    }

    public abstract void show(Activity activity);
}
