/*
 * Shows a subscription offer screen: it fills the price and period texts from the monthly product
 * held by CleanerApp, starts a pulsing animation on the subscribe button and launches the billing
 * flow when that button is tapped. Analytics events go out through EventLogger at each step,
 * chosen by flags in the screen options. A purchase listener is set on the view model's billing
 * client before each launch, and on a successful result it logs purchase events and leaves the
 * screen through navigateBack, the same path the close button takes.
 */
package com.belmetra.garriren.view.fragments.subscription

import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.viewModels
import app.events.EventLogger
import com.android.billingclient.api.BillingFlowParams
import com.belmetra.garriren.CleanerApp
import app.ads.AnalyticsEvent
import app.ui.base.BaseScreenFragment
import app.state.UiState
import com.belmetra.garriren.databinding.FragmentSubscriptionBinding
import app.subscription.billing.PurchaseResultListener
import app.subscription.billing.SubscriptionViewModel
import net.garriren.androidapp.R

class SubscriptionFragment : BaseScreenFragment<FragmentSubscriptionBinding>(FragmentSubscriptionBinding::inflate) {

    /**
     * The view model is obtained through the viewModels delegate, so it is scoped to this fragment
     * and shared by the click handler and the purchase listener below.
     */
    override val viewModel by viewModels<SubscriptionViewModel>()

    override fun setupScreen() {
        // The screen-view event is logged only when the options mark the first launch.
        if (getScreenOptions().isFirstLaunch) {
            EventLogger.logEvent(
                AnalyticsEvent.FirstLaunch(
                    AnalyticsEvent.FirstLaunch.FirstLaunchScreen.subscription_screen
                )
            )
        }

    }

    /**
     * Shared exit path for the close button and a successful purchase: on a first launch it first
     * logs that the user is moving on to the main screen, then asks the hosting activity to go
     * back, doing nothing if the fragment is detached.
     */
    private fun navigateBack() {
        if (getScreenOptions().isFirstLaunch) {
            EventLogger.logEvent(
                AnalyticsEvent.FirstLaunch(
                    AnalyticsEvent.FirstLaunch.FirstLaunchScreen.main_screen
                )
            )
        }
        activity?.onBackPressed()
    }


    /**
     * The state is cast to the subscription view state, and its only branch, IdleState, does
     * nothing, so no state emitted by the view model changes this screen.
     */
    override suspend fun handle(state: UiState) {
        when (state as SubscriptionViewModel.SubscriptionViewState) {
            is SubscriptionViewModel.SubscriptionViewState.IdleState -> Unit
        }
    }

    override fun setupViews() {
        // Period length in days: the count times the days in its unit
        val periodDays = try {
            // With count 3 and unit "D" the result is 3 * 1 = 3; a "W" unit would give count * 7,
            // and any other unit or a parse failure gives 0.
            val count = "3".toInt()
            val duration = "D"
            when (duration) {
                "W" -> count * 7
                "D" -> count * 1
                else -> 0
            }
        } catch (e: Exception) {
            0
        }

        // The product is read once here, so the texts show the price known at view setup and are
        // not refreshed if the product arrives later.
        val subscription = CleanerApp.monthlyProduct
        val offer = subscription?.subscriptionOfferDetails?.first()
        // The price comes from the first pricing phase of the first offer; with no product or no
        // offer details the texts show "0$".
        val price = if (offer == null) "0$" else offer.pricingPhases.pricingPhaseList[0].formattedPrice

        with(binding) {
            subscriptionTopText.text = getString(
                R.string.subscription_top_text,
                price,
                periodDays.toString()
            )
            subscriptionBottomText.text =
                getString(R.string.subsription_bottom_text, price)

            // Each tap first logs the tap, then tries to start the purchase.
            startSubscription.setOnClickListener {
                with(viewModel) {
                    if (getScreenOptions().isFirstLaunch) {
                        EventLogger.logEvent(
                            AnalyticsEvent.FirstLaunch(
                                AnalyticsEvent.FirstLaunch.FirstLaunchScreen.tap_subscription_button
                            )
                        )
                        EventLogger.logEvent(AnalyticsEvent.TapSubscriptionButton(AnalyticsEvent.ScreenState.first_launch))
                    } else {
                        // Outside a first launch the tap is logged only when the screen options
                        // carry a non-null screen state; otherwise no tap event is sent.
                        val scrState: AnalyticsEvent.ScreenState? =
                            getScreenOptions().screenState.state
                        scrState?.let { EventLogger.logEvent(AnalyticsEvent.TapSubscriptionButton(it)) }
                    }
                    // The purchase starts only when a product is loaded, the fragment is attached
                    // to an activity and the product has offer details; if any is missing the tap
                    // only logs.
                    CleanerApp.monthlyProduct?.let { product ->
                        activity?.let { activity ->
                            if (product.subscriptionOfferDetails != null) {
                                // The token comes from the product read on this tap, so a
                                // product that arrived after view setup still carries its offer.
                                val token = product.subscriptionOfferDetails?.first()?.offerToken

                                // A new listener replaces the previous one on every tap, and it is
                                // assigned before launchBillingFlow so the flow's result reaches
                                // this screen's callback.
                                billingClient.purchaseResultListener = PurchaseResultListener(
                                    onResult = { result ->
                                        if (result) {
                                            // Each flag is checked on its own, so one purchase can
                                            // log several BuySubscription events; for example a
                                            // first launch that also carries a non-null screen
                                            // state logs two, plus the FirstLaunch event.
                                            if (getScreenOptions().isFromBoostUp) {
                                                EventLogger.logEvent(
                                                    AnalyticsEvent.BuySubscription(
                                                        AnalyticsEvent.ScreenState.boostup_mode
                                                    )
                                                )
                                            }
                                            if (getScreenOptions().isFromTap) {
                                                EventLogger.logEvent(
                                                    AnalyticsEvent.BuySubscription(
                                                        AnalyticsEvent.ScreenState.open_themself_mode
                                                    )
                                                )
                                            }
                                            if (getScreenOptions().isFirstLaunch) {
                                                EventLogger.logEvent(
                                                    AnalyticsEvent.FirstLaunch(
                                                        AnalyticsEvent.FirstLaunch.FirstLaunchScreen.buy_subscription
                                                    )
                                                )
                                                EventLogger.logEvent(
                                                    AnalyticsEvent.BuySubscription(
                                                        AnalyticsEvent.ScreenState.first_launch
                                                    )
                                                )
                                            }
                                            val scrState =
                                                getScreenOptions().screenState.state
                                            scrState?.let {
                                                EventLogger.logEvent(
                                                    AnalyticsEvent.BuySubscription(
                                                        it
                                                    )
                                                )
                                            }
                                            // Only a true result leaves the screen; a false result
                                            // keeps the user here with no event logged.
                                            navigateBack()
                                        }
                                    },
                                    viewModel = viewModel,
                                    subscriptionType = product,
                                    offerIdToken = token
                                )

                                // Without an offer token the product is sent alone; with one,
                                // setOfferToken selects that offer in the flow.
                                val billingParams = if (token == null) {
                                    BillingFlowParams.newBuilder().setProductDetailsParamsList(
                                        listOf(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(product)
                                                .build()
                                        )
                                    ).build()
                                } else {
                                    BillingFlowParams.newBuilder().setProductDetailsParamsList(
                                        listOf(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(product)
                                                .setOfferToken(token)
                                                .build()
                                        )
                                    ).build()
                                }

                                //Launch the in-app purchase flow
                                billingClient.launchBillingFlow(
                                    activity,
                                    billingParams
                                )
                            }
                        }
                    }
                }
            }

            // The close button is made visible and always available, so the user can leave without
            // buying.
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                navigateBack()
            }

            // Create animation
            val blink = AnimationUtils.loadAnimation(context, R.anim.pulse)

            // Que an animation
            startSubscription.startAnimation(blink)
        }
    }

    /**
     * This screen opts out of ads by always returning false.
     */
    override fun shouldShowAds(): Boolean {
        return false
    }

    /**
     * Only delegates to the base class; nothing extra is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
