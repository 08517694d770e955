/* Stand-in for the billing library: no store is reachable here, so nothing is bought unless a test approves the product first. */
package app.billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BillingService(private val inAppSkus: List<String>) {
    @JvmField
    val resultCallbacks: MutableList<BooleanResultHandler> = ArrayList()

    @JvmField
    val purchaseListeners: MutableList<PurchaseListener> = ArrayList()

    init {
        // Connects once the caller has added its listeners.
        Handler(Looper.getMainLooper()).post { connect() }
    }

    private fun connect() {
        resultCallbacks.toList().forEach { it.onResult(true, 0) }
        val products = inAppSkus.associateWith { "" }
        purchaseListeners.toList().forEach { it.onProductsLoaded(products) }
        MainScope().launch { setupCoroutine() }
    }

    /** Reports each product bought in this process as restored. */
    fun queryPurchases() {
        inAppSkus.filter { it in bought }.forEach { sku ->
            purchaseListeners.toList().forEach { it.onProductRestored(Purchase(sku)) }
        }
    }

    fun purchase(activity: Activity, sku: String) {
        if (sku in approved) {
            bought.add(sku)
            purchaseListeners.toList().forEach { it.onProductPurchased(Purchase(sku)) }
        }
    }

    companion object {
        private val approved = HashSet<String>()
        private val bought = HashSet<String>()

        /** Only a test calls this: the next purchase of that product goes through. */
        @JvmStatic
        fun approvePurchase(sku: String) {
            approved.add(sku)
        }

        /** Only a test calls this: forgets every approval and purchase. */
        @JvmStatic
        fun clearPurchases() {
            approved.clear()
            bought.clear()
        }
    }
}
