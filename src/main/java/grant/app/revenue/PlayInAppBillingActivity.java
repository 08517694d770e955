/*
 * Screen that sells one in-app product, the remove-ads SKU. onCreate builds a BillingClient2 for
 * that single SKU, with no subscriptions, and registers a purchase listener on its billing
 * service. Once product details load, the listener starts the purchase flow at once without
 * waiting for a tap. A completed or restored purchase stores 1 under the remove-ads key through
 * Prefs. isAdsEnabled reads that key from preferences named after the package. The two buttons
 * either retry the purchase or close the screen.
 */
package grant.app.revenue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.MutableLiveData;

import app.ads.BooleanResultCallback;
import app.billing.BillingClient2;
import app.billing.Purchase;
import app.billing.PurchaseListener;

import util.Prefs;

import grant.standard.vob.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlayInAppBillingActivity extends AppCompatActivity {

    public static final int STATE_IDLE = 0;
    /**
     * Null until onCreate runs; launchPurchase checks for null, so a call made earlier does
     * nothing.
     */
    public BillingClient2 billingClient = null;
    public MutableLiveData<Boolean> removeAdsStatus = new MutableLiveData<>();
    public Context context;

    public static boolean isAdsEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
        // Any value other than 1 counts as ads enabled, including a missing key, which reads as
        // the default 0.
        return sp.getInt("grant.standard.vob.player.remove_ads", 0) != 1;
    }

    /**
     * Static so that listeners and click handlers can start the same flow; it buys the single
     * remove-ads SKU.
     */
    public static void launchPurchase(PlayInAppBillingActivity activity) {
        BillingClient2 client = activity.billingClient;
        if (client != null) {
            client.getBillingService().purchase(activity, "grant.standard.vob.player.remove_ads");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_in_app_billing);
        context = this;

        removeAdsStatus.setValue(false);

        // Only the one in-app SKU is offered; both subscription lists stay empty.
        final List<String> inAppSKUs = Collections.singletonList("grant.standard.vob.player.remove_ads");
        final List<String> subscriptionSKUs = new ArrayList<>();
        final List<String> upgradeFromSubscriptionSKUS = new ArrayList<>();
        final String key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        billingClient = new BillingClient2(this, inAppSKUs, subscriptionSKUs, upgradeFromSubscriptionSKUS, key, true);
        billingClient.getBillingService().resultCallbacks.add(new BooleanResultCallback(this));

        billingClient.getBillingService().purchaseListeners.add(new PurchaseListener() {
            @Override
            public void onProductsLoaded(Map map) {
                // The purchase flow starts as soon as products load, so opening this screen
                // already shows the purchase dialog.
                launchPurchase(PlayInAppBillingActivity.this);
            }

            @Override
            public void onProductPurchased(@NonNull Purchase purchase) {
                // Only the remove-ads SKU stores the flag and closes the screen; any other SKU is
                // ignored here.
                if (purchase.sku.equals("grant.standard.vob.player.remove_ads")) {
                    Prefs.putInt(context, "grant.standard.vob.player.remove_ads", 1);
                    finish();
                }
            }

            @Override
            public void onProductRestored(@NonNull Purchase purchase) {
                // A restore of any other SKU writes 0 and overwrites an earlier 1. The last
                // restored product therefore decides the stored flag.
                if (purchase.sku.equals("grant.standard.vob.player.remove_ads")) {
                    Prefs.putInt(context, "grant.standard.vob.player.remove_ads", 1);
                } else {
                    Prefs.putInt(context, "grant.standard.vob.player.remove_ads", 0);
                }
            }
        });

        ((AppCompatButton) findViewById(R.id.remove_ads)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays invisible for the 50 ms delay, so it cannot be tapped again
                // before the purchase call runs.
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        launchPurchase(PlayInAppBillingActivity.this);
                    }
                }, 50);
            }
        });

        ((AppCompatButton) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 50 ms hide-then-act pattern as the purchase button, ending in finish.
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        finish();
                    }
                }, 50);
            }
        });

    }

}
