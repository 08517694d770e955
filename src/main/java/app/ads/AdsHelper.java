/*
 * Gives an activity one object for all of its ads. The constructors start the StartApp SDK with
 * its splash disabled; loadAds then builds an AdController, initializes Google Mobile Ads,
 * attaches an adaptive banner, starts an interstitial load and stores the controller as listener.
 * Each lifecycle method and showInterstitial forward to listener, which FallbackAdListener may
 * later replace with an AdState. loadAds must run first: until then listener is null and those
 * calls do nothing.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import grant.app.revenue.PlayInAppBillingActivity;

public class AdsHelper {

    public Activity activity = null;
    public LinearLayout adContainer = null;
    /**
     * Not set in this class; AdController.onResume hides it once ads are disabled.
     */
    public LinearLayout promoContainer = null;

    public AdLifecycle listener = null;
    /**
     * Gates only MobileAds.initialize in loadAds; with it false the banner and interstitial are
     * still requested.
     */
    public boolean enabled = true;

    public interface AdLifecycle {
        public void onDestroy();

        public void onPause();

        public void onResume();

        public void onStart();

        public void onStop();

        public void showInterstitial();
    }

    /**
     * Without a container adContainer stays null, so loadAds creates and loads a banner but
     * attaches it nowhere.
     */
    public AdsHelper(Activity activity) {
        this.activity = activity;
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
    }

    public AdsHelper(Activity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.adContainer = linearLayout;
        // Clears any views already in the container before a banner is added.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
    }


    /**
     * Only ConnectionResult.SUCCESS counts; any other status, such as an update being required,
     * gives false.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public void loadAds() {
        AdController adController = new AdController(this.activity, this.adContainer);
        adController.helper = this;
        // With ads disabled nothing is created, but the controller still becomes listener, where
        // onPause, onDestroy and showInterstitial find no ad and do nothing.
        if (PlayInAppBillingActivity.isAdsEnabled(adController.activity)) {
            if (adController.helper.enabled) {
                MobileAds.initialize(adController.activity, new AdInitListener(adController));
            }
            if (PlayInAppBillingActivity.isAdsEnabled(adController.activity)) {
                adController.bannerView = new AdView(adController.activity);
                Display defaultDisplay = adController.activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // Converts pixels to dp and truncates: 1080 px at density 2.625 gives 411.43, so
                // 411 dp.
                int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
                adController.bannerView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(adController.activity, adWidth));
                adController.bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                if (adController.bannerContainer != null) {
                    adController.bannerContainer.addView(adController.bannerView);
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                // The listener is set before loadAd so that a failed first load already reaches
                // FallbackAdListener.
                adController.bannerView.setAdListener(new FallbackAdListener(adController));
                adController.bannerView.loadAd(adRequest);
            }
            adController.loadInterstitial();
        }
        this.listener = adController;
    }

    public void destroy() {
        AdLifecycle adLifecycle = this.listener;
        if (adLifecycle != null) {
            adLifecycle.onDestroy();
        }
    }

    public void pause() {
        AdLifecycle adLifecycle = this.listener;
        if (adLifecycle != null) {
            adLifecycle.onPause();
        }
    }

    public void resume() {
        AdLifecycle adLifecycle = this.listener;
        if (adLifecycle != null) {
            adLifecycle.onResume();
        }
    }

    public void start() {
        AdLifecycle adLifecycle = this.listener;
        if (adLifecycle != null) {
            adLifecycle.onStart();
        }
    }

    public void stop() {
        AdLifecycle adLifecycle = this.listener;
        if (adLifecycle != null) {
            adLifecycle.onStop();
        }
    }

    public void showInterstitial() {
        AdLifecycle adLifecycle = this.listener;
        if (adLifecycle != null) {
            adLifecycle.showInterstitial();
        }
    }

    public void openPurchase() {
        // When Play services are unavailable no activity starts and the caller gets no signal.
        if (isPlayServicesAvailable(this.activity)) {
            this.activity.startActivity(new Intent(this.activity, PlayInAppBillingActivity.class));
        }
    }

}
