package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import billing.PurchaseInfo;
import billing.PurchaseServiceListener;

import prefs.PreferenceStore;

import java.util.Map;

/**
 * Keeps the stored remove-ads flag in step with billing events.
 */
public class PurchaseListener implements PurchaseServiceListener {
    public final Activity activity;

    public PurchaseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductPurchased(@NonNull PurchaseInfo purchase) {
        // 1 is stored only for the remove-ads product; any other purchase stores 0.
        if (purchase.productId.equals("grant.standard.vob.player.remove_ads")) {
            PreferenceStore.putInt(activity, "grant.standard.vob.player.remove_ads", 1);
            return;
        }
        PreferenceStore.putInt(activity, "grant.standard.vob.player.remove_ads", 0);
    }

    @Override
    public void onProductRestored(@NonNull PurchaseInfo purchase) {
        
    }

    @Override
    public void onPricesUpdated(Map prices) {
        PreferenceStore.putInt(activity, "grant.standard.vob.player.remove_ads", 0);
    }
}
