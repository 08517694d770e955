/*
 * Drives the Google Mobile Ads banner and interstitial for one activity through the AdLifecycle
 * calls that AdsHelper forwards. AdsHelper.loadAds constructs it, sets helper, fills bannerView
 * and calls loadInterstitial, and FallbackAdListener reads activity, bannerContainer and helper
 * when the banner fails. interstitialAd is filled later by the load callback and cleared when the
 * ad is shown or a load fails. onResume also registers billing listeners and removes the ad views
 * once ads are reported disabled.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.billing.BillingClient2;
import app.billing.BillingService;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import grant.app.revenue.PlayInAppBillingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdController implements AdsHelper.AdLifecycle {
    public Activity activity = null;
    public AdView bannerView = null;
    public LinearLayout bannerContainer = null;

    /**
     * Holds at most one ready interstitial; null means none has loaded yet, the last load failed,
     * or the ad was already shown.
     */
    public InterstitialAd interstitialAd = null;

    /**
     * Set by AdsHelper.loadAds right after construction, so onResume checks it for null.
     */
    public AdsHelper helper = null;

    public AdController(Activity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.bannerContainer = linearLayout;
    }

    @Override
    public void onResume() {
        AdView adView = this.bannerView;
        if (adView != null) {
            adView.resume();
        }
        // Registers billing listeners that keep the remove-ads state up to date
        int state = PlayInAppBillingActivity.STATE_IDLE;
        // Starts false; the kind-0 BooleanResultCallback below overwrites it with whatever boolean
        // the billing service reports.
        MutableLiveData<Boolean> removeAdsStatus = new MutableLiveData<>();
        removeAdsStatus.setValue(Boolean.FALSE);
        List<String> productIds = Collections.singletonList("grant.standard.vob.player.remove_ads");
        ArrayList<String> consumableIds = new ArrayList<>();
        ArrayList<String> subscriptionIds = new ArrayList<>();
        // The remove-ads ID is the only product passed; the consumable and subscription lists are
        // empty.
        BillingClient2 connector = new BillingClient2(activity, productIds, consumableIds, subscriptionIds,
                "YOUR_LICENSE_PUBLIC_KEY",
                true);
        BooleanResultCallback connectionCallback = new BooleanResultCallback(removeAdsStatus);
        BillingService service = connector.getBillingService();
        service.resultCallbacks.add(connectionCallback);
        PurchaseListener purchaseListener = new PurchaseListener(activity);
        BillingService purchaseService = connector.getBillingService();
        purchaseService.purchaseListeners.add(purchaseListener);

        // Runs after the listeners are registered; when ads are off, the banner is detached, the
        // options menu is rebuilt and the promo container is hidden.
        if (!PlayInAppBillingActivity.isAdsEnabled(activity)) {
            if (bannerContainer != null) {
                // Only detaches views; bannerView keeps its reference, so onPause and onDestroy
                // still reach it.
                bannerContainer.removeAllViews();
                bannerContainer.invalidate();
            }
            activity.invalidateOptionsMenu();
            if (helper != null) {
                if (helper.promoContainer != null) {
                    helper.promoContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        AdView adView = this.bannerView;
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        AdView adView = this.bannerView;
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void showInterstitial() {
        if (PlayInAppBillingActivity.isAdsEnabled(this.activity) && this.interstitialAd != null) {
            // Reloads right after showing so a later call has a fresh ad; until that load
            // completes, nothing is shown, as a shown ad can't be shown again.
            this.interstitialAd.show(this.activity);
            this.interstitialAd = null;
            loadInterstitial();
        }
    }

    public void loadInterstitial() {
        // When ads are disabled no request is made and interstitialAd keeps its current value.
        if (!PlayInAppBillingActivity.isAdsEnabled(this.activity)) {
            return;
        }
        // Loading is asynchronous: until onAdLoaded runs, showInterstitial finds interstitialAd
        // null and shows nothing.
        InterstitialAd.load(this.activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                AdController.this.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // The field stays null until loadInterstitial is called again, since
                // showInterstitial only reloads after showing an ad.
                AdController.this.interstitialAd = null;
            }
        });
    }

    /**
     * Empty because AdLifecycle requires it, so AdsHelper.start and stop have no effect here.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

}
