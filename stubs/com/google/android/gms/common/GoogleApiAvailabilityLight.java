/* Stand-in for Google Play services availability: reports the services as present so that the purchase screen can open. */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS, whatever the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
