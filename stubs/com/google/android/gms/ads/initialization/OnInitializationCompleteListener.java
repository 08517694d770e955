/* Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load fails on the main looper. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
