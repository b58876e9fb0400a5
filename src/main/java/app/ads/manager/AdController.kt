package app.ads.manager

import android.app.Activity
import android.util.Log
import app.ads.shared.core.AdEventListener
import app.ads.shared.core.AdLoaderHandle
import com.google.android.gms.ads.AdInspectorError

interface AdController {
    var listener: AdEventListener?

    val adLoader: AdLoaderHandle?

    fun showAd(activity: Activity)

    companion object {
        // A null error still logs, because toString on a null receiver yields the text "null".
        fun logError(adInspectorError: AdInspectorError?) {
            Log.d("adtrace", adInspectorError.toString())
        }
    }
}
