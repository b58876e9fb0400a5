/*
 * Reacts to billing client connection events: after a successful setup it queries purchases and
 * product details, then posts true to the shared connection state. On disconnect it starts a new
 * connection with a fresh listener that uses the same repository and state.
 */
package app.billing

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingConnectionListener(private val repository: BillingClientWrapper, private val connectionState: MutableLiveData<Boolean>) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        Log.i("BillingClient", "Billing connection disconnected")
        repository.billingClient.startConnection(
            BillingConnectionListener(repository, connectionState)
        )
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            // Only response code 0 counts as success. Any other code just logs the debug message,
            // and the connection state is never posted.
            0 -> {
                Log.d("BillingClient", "Billing response OK")
                repository.queryPurchases()
                repository.queryProductDetails()
                connectionState.postValue(true)
            }
            else -> Log.e("BillingClient", debugMessage)
        }
    }
}
