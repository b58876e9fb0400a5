/*
 * Declares consent-form handling, plus a companion helper that opens the Mobile Ads ad inspector
 * and logs its reported error.
 */
package app.ads.manager

import android.app.Activity
import android.util.Log
import android.content.Context
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation

interface AdController {
    var consentForm: ConsentForm

    fun getConsentInfo(): ConsentInformation

    fun loadConsentForm(activity: Activity)

    companion object {
        fun openAdInspector(context: Context) = MobileAds.openAdInspector(context) { error: AdInspectorError? -> logError(error) }

        fun logError(adInspectorError: AdInspectorError?) {
            // A null error is logged as the text null, since Kotlin's toString on a nullable value
            // does not throw.
            Log.d("adtrace", adInspectorError.toString())
        }
    }
}
