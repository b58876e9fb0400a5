// Stand-in for the Apphud subscription SDK (not served). There is no Apphud server, so it answers
// unpaid: no active subscription, no products, no paywalls. A tracked purchase is only recorded
// (nothing can validate it). Only a test may set subscriptions, products or paywalls, through the
// testSet* calls; the registered listener then gets them, as the real SDK delivers server data.
package com.apphud.sdk

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.apphud.sdk.domain.ApphudNonRenewingPurchase
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudSubscription

object Apphud {
    private var listener: ApphudListener? = null
    private var subscriptions: List<ApphudSubscription> = emptyList()
    private var products: List<ProductDetails> = emptyList()
    private var paywalls: List<ApphudPaywall> = emptyList()

    var apiKey: String? = null
        private set

    /** Purchases passed to trackPurchase: (purchase, product, offer id token). */
    val trackedPurchases = mutableListOf<Triple<Purchase, ProductDetails, String?>>()

    @JvmStatic
    fun start(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    /** A listener set after data arrived gets the data at once. */
    @JvmStatic
    fun setListener(listener: ApphudListener) {
        this.listener = listener
        if (subscriptions.isNotEmpty()) listener.apphudSubscriptionsUpdated(subscriptions)
        if (products.isNotEmpty()) listener.apphudFetchProductDetails(products)
        if (paywalls.isNotEmpty()) listener.paywallsDidFullyLoad(paywalls)
    }

    @JvmStatic
    fun hasActiveSubscription(): Boolean = subscriptions.any { it.isActive() }

    @JvmStatic
    fun trackPurchase(purchase: Purchase, productDetails: ProductDetails, offerIdToken: String?) {
        trackedPurchases.add(Triple(purchase, productDetails, offerIdToken))
    }

    /** Test only: the subscriptions the user holds. */
    fun testSetSubscriptions(subscriptions: List<ApphudSubscription>) {
        this.subscriptions = subscriptions
        listener?.apphudSubscriptionsUpdated(subscriptions)
    }

    /** Test only: the store products Apphud delivers. */
    fun testSetProducts(products: List<ProductDetails>) {
        this.products = products
        listener?.apphudFetchProductDetails(products)
    }

    /** Test only: the paywalls Apphud delivers. */
    fun testSetPaywalls(paywalls: List<ApphudPaywall>) {
        this.paywalls = paywalls
        listener?.paywallsDidFullyLoad(paywalls)
    }
}

interface ApphudListener {
    fun apphudSubscriptionsUpdated(subscriptions: List<ApphudSubscription>) {}
    fun apphudNonRenewingPurchasesUpdated(purchases: List<ApphudNonRenewingPurchase>) {}
    fun apphudFetchProductDetails(details: List<ProductDetails>)
    fun apphudDidChangeUserID(userId: String)
    fun userDidLoad()
    fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>)
}
