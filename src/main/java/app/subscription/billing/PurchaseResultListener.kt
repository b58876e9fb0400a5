package app.subscription.billing

import android.util.Log
import com.apphud.sdk.Apphud
import e.c.a.a.i_2
import e.c.a.a.m_2
import e.c.a.a.o

internal class PurchaseResultListener(
    private val onResult: (Boolean) -> Unit,
    private val viewModel: SubscriptionViewModel,
    private val subscriptionType: m_2,
    private val productId: String
) : (o?, i_2) -> Unit {

    /**
     * Result code 0 reports success before the purchase is inspected; any other code reports
     * failure.
     */
    override fun invoke(purchase: o?, result: i_2) {
        if (result.a_5 == 0) {
            onResult(true)
            val purchaseResult = purchase?.let { purchase ->
                if (purchase.a() == 1) {
                    Log.d("SubscriptionViewModel", "Purchase SUCCESS notify Apphud")
                    Apphud.trackPurchase(purchase, subscriptionType, productId)
                } else {
                    Log.e(
                        "SubscriptionViewModel",
                        "Purchase SUCCESS but purchase state is ${purchase.a()}"
                    )
                }
            }
            // purchaseResult is null when purchase is null.
            if (purchaseResult == null) {
                Log.e("SubscriptionViewModel", "Purchase SUCCESS but purchase is null")
            }
        } else {
            onResult(false)
            Log.e(
                "SubscriptionViewModel",
                "Purchase ERROR: code=${result.a_5}"
            )
        }
    }
}
