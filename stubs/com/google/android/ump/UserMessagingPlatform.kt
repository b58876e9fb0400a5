// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump, not served).
// There is no consent server: an info update succeeds and reports consent as not required, no
// form is available, and loading a form fails, unless a test sets testConsentRequired: then the
// update reports consent required with a form available, and the loaded form counts each show in
// shownForms and is answered at once as if the user consented (OBTAINED). Callbacks arrive on the
// main thread after the call returns, as with the real SDK.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    /** Test switch: the next info update reports consent required and a form available. */
    @JvmStatic
    var testConsentRequired = false

    /** Times a loaded form was shown. */
    @JvmStatic
    var shownForms = 0

    private val consentInformation = object : ConsentInformation {
        // Held only in memory and UNKNOWN on each process start, whereas the real SDK keeps the
        // last status on the device across launches.
        override var consentStatus = ConsentInformation.ConsentStatus.UNKNOWN
        override var isConsentFormAvailable = false

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener
        ) {
            // The params, under-age tag included, are ignored and onFailure is never called; the
            // real SDK sends them with its request.
            postToMain {
                consentStatus = if (testConsentRequired) ConsentInformation.ConsentStatus.REQUIRED
                else ConsentInformation.ConsentStatus.NOT_REQUIRED
                isConsentFormAvailable = testConsentRequired
                onSuccess.onConsentInfoUpdateSuccess()
            }
        }
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onSuccess: OnConsentFormLoadSuccessListener,
        onFailure: OnConsentFormLoadFailureListener
    ) {
        postToMain {
            if (consentInformation.isConsentFormAvailable) onSuccess.onConsentFormLoadSuccess(form)
            else onFailure.onConsentFormLoadFailure(FormError(1, "No available form can be built."))
        }
    }

    private val form = object : ConsentForm {
        override fun show(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
            shownForms++
            consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
            postToMain { listener.onConsentFormDismissed(null) }
        }
    }

    private fun postToMain(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }
}

interface ConsentInformation {
    val consentStatus: Int
    val isConsentFormAvailable: Boolean

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    )

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

interface ConsentForm {
    fun show(activity: Activity, listener: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var underAge = false
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { this.underAge = underAge }
        fun build() = ConsentRequestParameters(underAge)
    }
}
