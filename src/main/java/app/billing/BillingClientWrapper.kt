/*
 * Wraps one Play Billing client for subscription purchases and acts as its purchase listener.
 * Purchase updates and restore queries both pass through acknowledge, which acts only on purchased
 * items not yet acknowledged. Purchase results then go to purchaseResultListener. Details of the
 * monthly product go to CleanerApp.monthlyProduct only when nothing has filled it yet. destroy
 * clears the listener and ends the connection.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.belmetra.garriren.CleanerApp

/**
 * Holds the Play Billing client of the subscription screen; purchase results go to
 * purchaseResultListener.
 */
class BillingClientWrapper(context: Context) : PurchasesUpdatedListener {

    /**
     * Built once per wrapper with this instance as the purchase listener; the client is public, so
     * callers reach it directly.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    var purchaseResultListener: ((Purchase?, BillingResult) -> Unit)? = null

    /**
     * Restores what the account already owns: purchased subscriptions not yet acknowledged are
     * acknowledged.
     */
    fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // Only an OK result acknowledges anything; any other response code drops the returned list
        // without action.
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases.forEach { acknowledge(it) }
        }
    }

    /**
     * Loads the "monthly" subscription for the screen when Apphud has not delivered it yet.
     */
    fun queryProductDetails() {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId("monthly")
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        // The null check keeps a value that is already set from being overwritten; a reply without
        // a "monthly" entry stores null.
        billingClient.queryProductDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && CleanerApp.monthlyProduct == null) {
                CleanerApp.monthlyProduct = details.firstOrNull { it.productId == "monthly" }
            }
        }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        billingClient.launchBillingFlow(activity, params)

    /**
     * Every purchase in the update is acknowledged, but the listener receives only the first one,
     * or null when the list is null or empty.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        purchases?.forEach { acknowledge(it) }
        purchaseResultListener?.invoke(purchases?.firstOrNull(), result)
    }

    private fun acknowledge(purchase: Purchase) {
        // Pending purchases and ones already acknowledged return here, so calling this again for
        // the same purchase sends nothing.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) return
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // The result is only logged; a purchase whose acknowledgement fails stays unacknowledged
        // and is tried again by the next queryPurchases call.
        billingClient.acknowledgePurchase(params) { result ->
            Log.d("BillingClient", "Acknowledge: code=${result.responseCode}")
        }
    }

    /**
     * The listener is dropped before the connection ends, so no late result reaches the screen
     * that set it.
     */
    fun destroy() {
        purchaseResultListener = null
        billingClient.endConnection()
    }
}
