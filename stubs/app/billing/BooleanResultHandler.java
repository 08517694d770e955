/* Stand-in for the billing library: no store is reachable here, so nothing is bought unless a test approves the product first. */
package app.billing;

public interface BooleanResultHandler {
    void onResult(boolean result, int code);
}
