/*
 * Two steps of the consent flow run in order: the info update leads to loadConsentForm, and the
 * loaded form is stored in consentForm and shown; each dismissal loads it again, so the cycle
 * stops once the status is no longer REQUIRED.
 */
package common.extensions

import android.app.Activity
import app.ads.manager.AdController
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation

/**
 * After a successful consent info update: load the form when one is available.
 */
fun AdController.onConsentInfoUpdated(activity: Activity) {
    if (getConsentInfo().isConsentFormAvailable) loadConsentForm(activity)
}

/**
 * Keeps the loaded form and shows it while consent is required; once dismissed, the form is
 * loaded again, so it shows again only if consent is still required.
 */
fun AdController.onConsentFormLoaded(activity: Activity, form: ConsentForm) {
    consentForm = form
    if (getConsentInfo().consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
        form.show(activity) { loadConsentForm(activity) }
    }
}
