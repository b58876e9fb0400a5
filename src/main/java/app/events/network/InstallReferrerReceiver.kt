/*
 * Handles the result of the Play install referrer setup. On success it reads the referrer string,
 * stores its utm_medium value, and sends a trackClick postback that uses this value as the click
 * id. The client comes from ReferrerClientHolder, so it must be assigned and connected before
 * setup finishes. SP_CAN_LOG_SESSION_START is cleared before the request, and ReferrerCallback
 * sets it again on failure, so a later check sends the postback again only after a failed attempt.
 */
package app.events.network

import android.content.Context
import app.events.EventPrefs
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

class InstallReferrerReceiver(val context: Context) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                val response: ReferrerDetails = ReferrerClientHolder.referrerClient.installReferrer
                val installReferrer = response.installReferrer

                var utmMediumValue: String

                // Example: the referrer utm_source=x&utm_medium=abc stores abc and requests
                // cnv_id=abc. A referrer with no utm_medium leaves the prefs unchanged.
                for (pair in installReferrer.split("&")) {
                    if (pair.startsWith("utm_medium=")) {
                        // replace removes every occurrence of the text, not just the leading one.
                        utmMediumValue = pair.replace("utm_medium=", "")

                        EventPrefs.getPrefs(context).edit()
                            .putString("SP_UTM_MEDIUM", utmMediumValue)
                            .apply()

                        // The click postback is sent once; the callback re-enables it if the request fails
                        if (utmMediumValue.isNotEmpty()
                            && EventPrefs.getPrefs(context).getBoolean(
                                "SP_CAN_LOG_SESSION_START",
                                true
                            )
                        ) {
                            EventPrefs.setCanLogSessionStart(context, false)

                            ApiClient.getApiService().trackClick(utmMediumValue)
                                .enqueue(ReferrerCallback(context))
                        }
                    }
                }

                // The connection is closed after the OK result and after every other response
                // code.
                ReferrerClientHolder.referrerClient.endConnection()
            }

            else -> {
                ReferrerClientHolder.referrerClient.endConnection()
            }
        }
    }

    /**
     * A disconnect is ignored, and no reconnect is attempted.
     */
    override fun onInstallReferrerServiceDisconnected() {}
}
