// Stand-in for the Apphud subscription SDK (not served): the domain types the app's listener
// receives. Only tests create them (see Apphud.testSet*).
package com.apphud.sdk.domain

/** expiresAt: epoch milliseconds; the subscription is active until then. */
data class ApphudSubscription(val productId: String, val expiresAt: Long) {
    fun isActive() = expiresAt > System.currentTimeMillis()
}

data class ApphudNonRenewingPurchase(val productId: String)

data class ApphudPaywall(val identifier: String)
