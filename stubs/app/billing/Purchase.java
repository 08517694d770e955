/* Stand-in for the billing library: no store is reachable here, so nothing is bought unless a test approves the product first. */
package app.billing;

public class Purchase {
    public final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }
}
