/*
 * Handles the outcome of a billing purchase flow. It tells onResult whether the billing result
 * code was 0. A purchase in state 1 is reported to Apphud with the product details and offer token
 * given at construction, and other outcomes are only logged.
 */
package app.subscription.billing

import android.util.Log
import com.apphud.sdk.Apphud
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

internal class PurchaseResultListener(
    private val onResult: (Boolean) -> Unit,
    private val viewModel: SubscriptionViewModel,
    private val subscriptionType: ProductDetails,
    private val offerIdToken: String?
) : (Purchase?, BillingResult) -> Unit {

    override fun invoke(purchase: Purchase?, result: BillingResult) {
        // onResult(true) fires before the purchase itself is checked, so the caller sees success
        // even when the purchase is null or in another state.
        if (result.responseCode == 0) {
            onResult(true)
            val purchaseResult = purchase?.let { purchase ->
                if (purchase.purchaseState == 1) {
                    Log.d("SubscriptionViewModel", "Purchase SUCCESS notify Apphud")
                    Apphud.trackPurchase(purchase, subscriptionType, offerIdToken)
                } else {
                    Log.e(
                        "SubscriptionViewModel",
                        "Purchase SUCCESS but purchase state is ${purchase.purchaseState}"
                    )
                }
            }
            // A null purchase leaves purchaseResult null, which is what this check logs.
            if (purchaseResult == null) {
                Log.e("SubscriptionViewModel", "Purchase SUCCESS but purchase is null")
            }
        } else {
            onResult(false)
            Log.e(
                "SubscriptionViewModel",
                "Purchase ERROR: code=${result.responseCode}"
            )
        }
    }
}
