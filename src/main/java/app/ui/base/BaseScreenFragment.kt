/*
 * Turns a navigation destination into a view of its view model's state and wires the screen's
 * shared widgets. onViewCreated runs setupScreen once, then initialize and setupViews, then starts
 * the view model's intent job and feeds each state to handle while the view lives. The helpers
 * fill or hide native ad banners, bind subscription buttons and set up the finish screen's
 * continue button. Each helper has a View-receiver twin with its own JVM name.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.ads.manager.AdManager
import app.events.EventLogger
import app.state.StateHandler
import app.state.UiEvent
import app.state.UiState
import app.ui.screen.BoostType
import app.ui.screen.Screen
import app.ui.screen.ScreenOptions
import com.apphud.sdk.Apphud
import com.belmetra.garriren.view.activities.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import net.garriren.androidapp.R

/** isPremium is the first-launch flag: the slot every other interstitial call fills with it. */
data class PremiumState(val isPremium: Boolean)

/**
 * A navigation destination: reads its ScreenOptions from "BUNDLE_SCREEN_OPTIONS", starts its
 * view model and hands every state to [handle], one at a time.
 */
abstract class BaseScreenFragment<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseBindingFragment<VB>(inflate), StateHandler<UiState> {

    abstract val viewModel: BaseViewModel<*, *>

    /** One instance per fragment; screens change its flags in place. */
    @get:JvmName("screenOptionsValue")
    val screenOptions: ScreenOptions by lazy {
        // Without arguments or without the key, a default ScreenOptions is used, so a screen still
        // opens with no bundle.
        arguments?.getParcelable<ScreenOptions>("BUNDLE_SCREEN_OPTIONS") ?: ScreenOptions()
    }
    /**
     * All three accessors return the same lazy instance; the getter's JvmName keeps the property
     * from clashing with this function on the JVM.
     */
    fun getScreenOptions() = screenOptions
    val navigateOptions get() = screenOptions
    val currentScreenOptions get() = screenOptions

    private var screenSetUp = false

    abstract fun shouldShowAds(): Boolean

    /** Runs once per fragment instance, before the first setupViews. */
    abstract fun setupScreen()

    override fun initialize() {}

    fun premiumState() = PremiumState(screenOptions.isFirstLaunch)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag lives on the fragment, not the view, so a recreated view skips setupScreen; it
        // runs before super, ahead of initialize and setupViews.
        if (!screenSetUp) {
            screenSetUp = true
            setupScreen()
        }
        super.onViewCreated(view, savedInstanceState)
        // startStateJob ignores repeat calls, so a recreated view never starts a second intent
        // collector.
        viewModel.startStateJob()
        // Collection ends with the view's lifecycle; each new view starts its own collector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { handle(it) }
        }
    }

    /** May be called from any thread; the intent is sent on the main thread. */
    @Suppress("UNCHECKED_CAST")
    fun sendIntentToViewModel(intent: UiEvent): Job = lifecycleScope.launch {
        (viewModel.events() as SendChannel<UiEvent>).send(intent)
    }

    /** Loads a native ad into the banner's NativeAdView, or hides the banner. */
    fun bindNativeAd(banner: View) {
        // GONE hides the banner and frees its layout space when ads are off for this screen or a
        // subscription is active.
        if (!shouldShowAds() || Apphud.hasActiveSubscription()) {
            banner.visibility = View.GONE
            return
        }
        AdManager.getInstance().showNative(
            requireActivity(),
            banner.findViewById(R.id.nativeAdView),
            banner.findViewById(R.id.nativeAdMedia),
            banner.findViewById<TextView>(R.id.nativeAdHeadline),
            banner.findViewById<TextView>(R.id.nativeAdBody),
            banner.findViewById<Button>(R.id.nativeAdButton),
            banner.findViewById<ImageView>(R.id.nativeAdIcon),
            banner.findViewById<RatingBar>(R.id.nativeAdRating)
        )
    }

    /**
     * Both overloads compile to bindNativeAd(View), so the JvmName is what lets them coexist.
     */
    @JvmName("bindNativeAdOn")
    fun View.bindNativeAd() = bindNativeAd(this)

    fun updateAdVisibility(banner: View, visible: Boolean) {
        // For example, visible true with an active subscription gives GONE; only visible true
        // without one gives VISIBLE.
        banner.visibility = if (visible && !Apphud.hasActiveSubscription()) View.VISIBLE else View.GONE
    }

    @JvmName("updateAdVisibilityOn")
    fun View.updateAdVisibility(visible: Boolean) = updateAdVisibility(this, visible)

    /** The button runs [action] on click; isSmallSize is false at every caller. */
    fun bindSubscriptionButton(button: View, isSmallSize: Boolean, action: () -> Unit) {
        button.setOnClickListener { action() }
    }

    @JvmName("bindSubscriptionButtonOn")
    fun View.bindSubscriptionButton(isSmallSize: Boolean, onButtonClick: () -> Unit) =
        bindSubscriptionButton(this, isSmallSize, onButtonClick)

    /**
     * The finish screen's button: on the first finish it logs and clears the boost-up markers of
     * [type]; a click opens the next screen of the chain over main, or returns to main when the
     * chain is done (the subscription screen closes a first launch).
     */
    fun setupNavButton(button: View, type: BoostType, options: ScreenOptions, firstScan: Boolean) {
        if (firstScan) {
            type.boosts.forEach { EventLogger.instance.logEvent(it) }
            // Clearing empties type.boosts in place, so a later call with firstScan true logs
            // nothing more for this type.
            type.boosts.clear()
        }
        (button as? TextView)?.setText(R.string.button_continue)
        button.setOnClickListener {
            // The next screen is resolved at click time from options.boosts, not when the button
            // is set up.
            val next = with(BoostType) { options.boosts.resolveNextScreen(type) }
            val navController = findNavController()
            // Pops to the main destination while keeping it, so the next screen lands directly
            // over main and back returns there.
            navController.popBackStack(R.id.mainFragment, false)
            if (next != R.id.mainFragment) {
                // The copy keeps every flag but swaps in a fresh Screen state for the next
                // destination.
                navController.navigate(next, bundleOf("BUNDLE_SCREEN_OPTIONS" to options.copy(screenState = Screen())))
            } else if (options.isFirstLaunch) {
                (requireActivity() as MainActivity).openSubscription(options)
            }
        }
    }

    @JvmName("setupNavButtonOn")
    fun View.setupNavButton(type: BoostType, options: ScreenOptions, firstScan: Boolean) =
        setupNavButton(this, type, options, firstScan)
}
