/*
 * A custom toolbar view inflates a layout with a title label, a back card and an ads card, and
 * applies the title text, font and size from XML attributes when it is built. Callers then invoke
 * configureButtons to set which cards show and what their circles do on click: back pops the
 * navigation stack, and ads logs a tap event and opens the subscription screen through the hosting
 * activity.
 */
package com.belmetra.garriren.view.customViews.toolbar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.navigation.NavController
import app.ads.AnalyticsEvent
import app.binding.NeumorphItemBinding
import app.ui.screen.ScreenOptions
import app.events.EventLogger
import com.apphud.sdk.Apphud
import com.belmetra.garriren.view.activities.MainActivity
import net.garriren.androidapp.R

class CleanerToolbar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Passing this view as parent attaches the inflated children directly to this layout.
     */
    private val binding: NeumorphItemBinding =
        NeumorphItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        attrs?.let { attrSet ->
            context.obtainStyledAttributes(attrSet, R.styleable.CleanerToolbar).apply {
                getString(R.styleable.CleanerToolbar_toolbarTitle)?.let {
                    setToolbarTitle(it)
                }
                // An absent typeface attribute reads as 0, so a font is loaded and applied only
                // when a resource id was given.
                getResourceId(R.styleable.CleanerToolbar_toolbarTypeface, 0).takeIf { it != 0 }?.let { ResourcesCompat.getFont(context, it) }?.let {
                    setTypeface(it)
                }
                // Without the attribute the size is 20, which setTitleSize applies as 20 sp.
                setTitleSize(getInteger(R.styleable.CleanerToolbar_toolbarSize, 20))
            }.recycle()
        }
    }

    fun configureButtons(navController: NavController, isBackButton: Boolean, isAdsButton: Boolean, screenOptions: ScreenOptions) {
        binding.cardA.isVisible = isBackButton
        setOnBackPressListener {
            navController.popBackStack()
        }
        // The ads card shows only when requested and Apphud reports no active subscription.
        binding.cardB.isVisible = isAdsButton && Apphud.hasActiveSubscription().not()
        // The click casts the context to MainActivity, so this view must be hosted directly by
        // that activity.
        setOnAdsPressListener {
            val screenName = screenOptions.screenState.state
            // The event is logged only when a screen state exists, but the subscription screen
            // opens either way.
            screenName?.let {
                EventLogger.instance.logEvent(AnalyticsEvent.TapAdsOff(screenName))
            }
            (context as MainActivity).openSubscription(screenOptions)
        }
    }

    private fun setOnAdsPressListener(onClick: (View) -> Unit) {
        binding.apply {
            circleB.setOnClickListener {
                onClick(it)
            }
        }
    }

    private fun setOnBackPressListener(onClick: (View) -> Unit) {
        binding.apply {
            circleA.setOnClickListener {
                onClick(it)
            }
        }
    }

    private fun setToolbarTitle(toolbarTitle: String) {
        binding.label.text = toolbarTitle
    }

    private fun setTypeface(typeface: Typeface) {
        binding.label.typeface = typeface
    }

    fun setTitleSize(size: Int) {
        binding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    /**
     * Only the card is hidden; the back click listener set by configureButtons stays attached.
     */
    fun hideBackButton() {
        binding.cardA.isVisible = false
    }
}
