/* Stand-in for the billing library: no store is reachable here, so nothing is bought unless a test approves the product first. */
package app.billing;

import android.content.Context;

import java.util.List;

public class BillingClient2 {
    private final BillingService billingService;

    public BillingClient2(Context context, List<String> inAppSkus, List<String> subscriptionSkus, List<String> upgradeSkus, String key, boolean logging) {
        billingService = new BillingService(inAppSkus);
    }

    public BillingService getBillingService() {
        return billingService;
    }
}
