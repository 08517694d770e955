/* Stand-in for the billing library: no store is reachable here, so nothing is bought unless a test approves the product first. */
package app.billing;

import java.util.Map;

public interface PurchaseListener {
    void onProductsLoaded(Map<String, String> products);

    void onProductPurchased(Purchase purchase);

    void onProductRestored(Purchase purchase);
}
