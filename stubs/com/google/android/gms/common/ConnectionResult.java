/* Stand-in for Google Play services availability: reports the services as present so that the purchase screen can open. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
