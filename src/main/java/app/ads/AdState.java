package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.sdk.adsbase.StartAppAd;

import grant.app.revenue.PlayInAppBillingActivity;

/**
 * The StartApp fallback that takes over the helper's calls once the Google banner has failed.
 */
public class AdState implements AdsHelper.AdLifecycle {
    public Activity activity;
    public LinearLayout bannerContainer;
    public AdsHelper helper = null;
    public StartAppAd startAppAd = null;

    public AdState(Activity activity, LinearLayout bannerContainer) {
        this.activity = activity;
        this.bannerContainer = bannerContainer;
    }

    @Override
    public void showInterstitial() {
        // Checked on each call, so interstitials stop as soon as ads are removed. Nothing shows
        // while startAppAd is still null.
        if (PlayInAppBillingActivity.isAdsEnabled(activity) && startAppAd != null) {
            startAppAd.showAd();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Once ads are removed, empties the banner area and refreshes the menu, as AdController does.
     */
    @Override
    public void onResume() {
        if (!PlayInAppBillingActivity.isAdsEnabled(activity)) {
            // The banner area may be absent, but the menu is refreshed either way.
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
