/* Stand-in for the StartApp SDK: no ad network is reachable here, so every load fails on the main looper. */
package com.startapp.sdk.adsbase;

public class Ad {
    public boolean ready;

    public boolean isReady() {
        return ready;
    }
}
