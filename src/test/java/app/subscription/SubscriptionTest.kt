/*
 * Tests the subscription screen opened from the main screen's remove-ads button, using the real
 * billing client with no Play connection. Products come from the Apphud test hook; purchases
 * tracked through it are recorded in Apphud.trackedPurchases, and both are cleared after each
 * test. One test feeds a purchase into the client's listener and expects it tracked and the screen
 * closed; the other checks that the screen still works with no product and no billing. The view
 * model is reached through the nav host's primary navigation fragment.
 */
package app.subscription

import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.AppTestSupport
import app.AppTestSupport.runUntil
import app.subscription.billing.SubscriptionViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.apphud.sdk.Apphud
import com.belmetra.garriren.view.activities.MainActivity
import com.belmetra.garriren.view.fragments.subscription.SubscriptionFragment
import net.garriren.androidapp.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The subscription screen opened from the main screen's remove-ads button, on the real Play Billing client. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun reset() {
        Apphud.testSetProducts(emptyList())
        Apphud.trackedPurchases.clear()
    }

    /** Store details as Play sends them (the class has no public constructor). */
    private fun product(price: String): ProductDetails = ReflectionHelpers.callConstructor(ProductDetails::class.java,
        ReflectionHelpers.ClassParameter.from(String::class.java, """{"productId":"monthly","type":"subs","subscriptionOfferDetails":
        [{"offerIdToken":"tok-1","pricingPhases":[{"formattedPrice":"$price","billingPeriod":"P1M"}]}]}"""))

    private fun openSubscription(): Pair<MainActivity, NavController> {
        val activity = AppTestSupport.launchToMain()
        val nav = activity.findNavController(R.id.navHostFragment)
        activity.findViewById<View>(R.id.removeAdsButton).performClick()
        runUntil(500) { false }
        assertEquals(R.id.subscriptionFragment, nav.currentDestination?.id)
        return activity to nav
    }

    /**
     * The nav host's primary navigation fragment is the screen on top, here the subscription
     * fragment; the casts fail if another screen is shown.
     */
    private fun MainActivity.viewModel() = (supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        .childFragmentManager.primaryNavigationFragment as SubscriptionFragment).viewModel as SubscriptionViewModel

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun productPriceIsShownAndAPurchaseIsTrackedAndClosesTheScreen() {
        Apphud.testSetProducts(listOf(product("\$2.99")))
        val (activity, nav) = openSubscription()
        // The top text is formatted with the product's price and "3".
        assertEquals(app.getString(R.string.subscription_top_text, "\$2.99", "3"), activity.text(R.id.subscriptionTopText))
        val billing = activity.viewModel().billingClient

        // Not connected to Play here: the flow's error result keeps the screen open, nothing is tracked.
        activity.findViewById<View>(R.id.startSubscription).performClick()
        runUntil(300) { false }
        assertEquals(R.id.subscriptionFragment, nav.currentDestination?.id)
        assertEquals(0, Apphud.trackedPurchases.size)

        // Play reports the purchase to the client's listener.
        val purchase = Purchase("""{"productId":"monthly","purchaseState":0,"purchaseToken":"pt","acknowledged":false}""", "sig")
        // Calls the client's purchase listener directly with an OK result, as the store would
        // after a purchase.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(purchase))
        // The tracked entry pairs the purchase with its product and the offer token from the
        // product JSON.
        assertEquals(listOf(Triple(purchase, product("\$2.99"), "tok-1")), Apphud.trackedPurchases)
        assertTrue(runUntil(2000) { nav.currentDestination?.id == R.id.mainFragment })
        // After the purchase the screen returns to main and the billing connection ends up closed.
        assertTrue(runUntil(2000) { billing.billingClient.connectionState == BillingClient.ConnectionState.CLOSED })
    }

    @Test
    fun withoutProductOrBillingTheScreenStaysUsable() {
        val (activity, nav) = openSubscription()
        val model = activity.viewModel()
        // Billing setup fails (no Play Store on this device): no connection, the screen still works.
        assertFalse(model.billingClient.billingClient.isReady)
        assertEquals(false, model.billingConnectionState.value)
        assertEquals(app.getString(R.string.subscription_top_text, "0$", "3"), activity.text(R.id.subscriptionTopText))

        activity.findViewById<View>(R.id.startSubscription).performClick()
        runUntil(300) { false }
        assertEquals(R.id.subscriptionFragment, nav.currentDestination?.id)

        // The close button alone returns to the main screen, even without billing.
        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(runUntil(2000) { nav.currentDestination?.id == R.id.mainFragment })
    }
}
