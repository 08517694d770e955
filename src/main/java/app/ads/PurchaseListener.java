/*
 * Stores whether the remove-ads product is owned as a 1 or 0 preference under that product's ID,
 * driven by billing callbacks.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.billing.Purchase;

import util.Prefs;

import java.util.Map;

public class PurchaseListener implements app.billing.PurchaseListener {
    public final Activity activity;

    public PurchaseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductPurchased(@NonNull Purchase purchase) {
        // Any other product resets the flag to 0, even when remove-ads was owned before.
        if (purchase.sku.equals("grant.standard.vob.player.remove_ads")) {
            Prefs.putInt(activity, "grant.standard.vob.player.remove_ads", 1);
            return;
        }
        Prefs.putInt(activity, "grant.standard.vob.player.remove_ads", 0);
    }

    @Override
    public void onProductRestored(@NonNull Purchase purchase) {
        onProductPurchased(purchase);
    }

    @Override
    public void onProductsLoaded(Map prices) {
        Prefs.putInt(activity, "grant.standard.vob.player.remove_ads", 0);
    }
}
