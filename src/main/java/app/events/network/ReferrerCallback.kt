/*
 * Finishes the click postback started by InstallReferrerReceiver. A non-2xx response or a network
 * failure sets SP_CAN_LOG_SESSION_START back to true, so a later referrer check may retry. Success
 * leaves the flag false.
 */
package app.events.network

import android.content.Context
import app.events.EventPrefs
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReferrerCallback(val context: Context) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        EventPrefs.setCanLogSessionStart(context, !response.isSuccessful)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        EventPrefs.setCanLogSessionStart(context, true)

        call.cancel()
    }
}
