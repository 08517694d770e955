/*
 * Logs each StartApp banner event (received, failed, impression, click) to debug output under the
 * tag StartApp, and reacts to none of them.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import com.startapp.sdk.ads.banner.BannerListener;

public class BannerLogListener implements BannerListener {
    /**
     * The AdState is not kept.
     */
    public BannerLogListener(AdState adState) {
    }

    @Override 
    public void onReceiveAd(View view) {
        Log.d("StartApp", "banner - onReceiveAd");
    }

    @Override 
    public void onFailedToReceiveAd(View view) {
        Log.d("StartApp", "banner - onFailedToReceiveAd");
    }

    @Override 
    public void onImpression(View view) {
        Log.d("StartApp", "banner - onImpression");
    }

    @Override 
    public void onClick(View view) {
        Log.d("StartApp", "banner - onClick");
    }
}
