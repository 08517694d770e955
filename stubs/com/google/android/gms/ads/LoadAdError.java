/* Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load fails on the main looper. */
package com.google.android.gms.ads;

public class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
