/*
 * Serves as the completion listener for MobileAds.initialize; it keeps nothing from its
 * AdController argument and does nothing when initialization completes.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListener implements OnInitializationCompleteListener {
    public AdInitListener(AdController adController) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
