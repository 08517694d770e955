/*
 * Receives the result of the StartApp interstitial load started by FallbackAdListener and only
 * logs success or failure under the tag StartApp; the AdState argument is not kept.
 */
package app.ads;

import android.util.Log;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class InterstitialLogListener implements AdEventListener {
    public InterstitialLogListener(AdState adState) {
    }

    @Override 
    public void onReceiveAd(Ad ad) {
        Log.d("StartApp", "interstitial - onReceiveAd");
    }

    @Override 
    public void onFailedToReceiveAd(Ad ad) {
        Log.d("StartApp", "interstitial - onFailedToReceiveAd");
    }
}
