/*
 * Switches the activity's ads to StartApp when the Google banner fails to load, and ignores every
 * other banner event. The failure builds an AdState over the controller's activity, container and
 * helper. If ads are still enabled, it loads a StartApp banner and interstitial. It then makes the
 * AdState the helper's listener.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerBase;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import grant.app.revenue.PlayInAppBillingActivity;

public class FallbackAdListener extends AdListener {
    public final AdController manager;

    public FallbackAdListener(AdController adController) {
        this.manager = adController;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdState adState = new AdState(this.manager.activity, this.manager.bannerContainer);
        AdsHelper adsHelper = this.manager.helper;
        adState.helper = adsHelper;
        if (PlayInAppBillingActivity.isAdsEnabled(adState.activity)) {
            StartAppSDK.init(adState.activity, "YOUR_STARTAPP_APP_ID", false);
            // Records a consent value of false stamped with the current time in milliseconds.
            StartAppSDK.setUserConsent(adState.activity, "pas", System.currentTimeMillis(), false);
            StartAppAd.disableSplash();
            if (PlayInAppBillingActivity.isAdsEnabled(adState.activity)) {
                BannerBase banner = new Banner(adState.activity, new BannerLogListener(adState));
                if (adState.bannerContainer != null) {
                    // Removes the failed Google AdView so the StartApp banner is the container's
                    // only child.
                    adState.bannerContainer.removeAllViews();
                    adState.bannerContainer.addView(banner);
                }
                banner.loadAd();
            }

            if (PlayInAppBillingActivity.isAdsEnabled(adState.activity)) {
                adState.startAppAd = new StartAppAd(adState.activity);
                InterstitialLogListener interstitialLogListener = new InterstitialLogListener(adState);
                adState.startAppAd.loadAd(interstitialLogListener);
            }
        }
        // Runs even when ads are disabled; from here on AdsHelper forwards lifecycle and
        // showInterstitial calls to the AdState instead of the AdController.
        adsHelper.listener = adState;
    }
}
