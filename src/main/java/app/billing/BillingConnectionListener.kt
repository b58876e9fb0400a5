package app.billing

import android.util.Log
import d.q.y
import e.c.a.a.g_2
import e.c.a.a.i_2

class BillingConnectionListener(private val repository: BillingClientWrapper, private val connectionState: y<Boolean>) : g_2 {

    override fun onBillingServiceDisconnected() {
        Log.i("BillingClient", "Billing connection disconnected")
        // Hands a new listener sharing the same repository and connectionState to the billing
        // client.
        repository.billingClient.g(
            BillingConnectionListener(repository, connectionState)
        )
    }

    override fun onBillingSetupFinished(billingResult: i_2) {
        val responseCode = billingResult.a_5
        val debugMessage = billingResult.b
        when (responseCode) {
            // Only code 0 runs both queries and sets connectionState to true; any other code just
            // logs debugMessage.
            0 -> {
                Log.d("BillingClient", "Billing response OK")
                repository.queryPurchases()
                repository.queryProductDetails()
                connectionState.h(true)
            }
            else -> Log.e("BillingClient", debugMessage)
        }
    }
}
