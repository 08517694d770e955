package app.billing

// Runs once billing setup has finished.
internal suspend inline fun BillingService.setupCoroutine() {
    // Inlined, so this call runs directly in the caller's coroutine.
    queryPurchases()
}
