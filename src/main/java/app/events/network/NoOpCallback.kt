/*
 * Ignores every response. On failure it only cancels the call, so the error is neither reported
 * nor retried.
 */
package app.events.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoOpCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        call.cancel()
    }
}
