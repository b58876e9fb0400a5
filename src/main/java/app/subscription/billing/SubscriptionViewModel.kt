/*
 * Owns the billing client wrapper for the subscription screen. Construction opens the billing
 * connection with a listener given the wrapper and billingConnectionState, and onCleared destroys
 * the wrapper. The state flow stays in IdleState while launchStateJob drains the intents channel.
 */
package app.subscription.billing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.BillingClientWrapper
import app.billing.BillingConnectionListener
import app.state.UiEvent
import app.state.UiState
import app.ui.base.BaseViewModel
import io.github.galmelia.cleaner.notifications.CleanerApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SubscriptionViewModel :
    BaseViewModel<SubscriptionViewModel.SubscriptionViewState, SubscriptionViewModel.SubscriptionViewIntent>() {

    override val state =
        MutableStateFlow<SubscriptionViewState>(SubscriptionViewState.IdleState)

    var billingClient = BillingClientWrapper(CleanerApplication.appContext)
    /**
     * Starts false and is passed to BillingConnectionListener along with the wrapper.
     */
    val billingConnectionState = MutableLiveData(false)

    override fun createState(): StateFlow<SubscriptionViewState> = state

    override fun launchStateJob(): Job = viewModelScope.launch {
        intents.receiveAsFlow().collect { intent ->

        }
    }


    /**
     * This block must stay below the billingClient and billingConnectionState declarations,
     * because Kotlin runs initializers and init blocks in textual order and both would otherwise
     * still be null here.
     */
    init {
        billingClient.billingClient
            .startConnection(BillingConnectionListener(billingClient, billingConnectionState))
        val newList = ArrayList<Any>()
    }

    override fun onCleared() {
        billingClient.destroy()
    }

    sealed class SubscriptionViewState : UiState {
        object IdleState : SubscriptionViewState()
    }

    sealed class SubscriptionViewIntent : UiEvent
}
