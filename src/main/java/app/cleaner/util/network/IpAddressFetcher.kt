/*
 * Reports whether one GET to url gets any answer: true on any response, false on any Volley error,
 * each delivered to the callback through a coroutine on the main dispatcher. Every fetch builds a
 * new fetcher and its own request queue, and the queue is stopped as soon as either answer
 * arrives.
 */
package app.cleaner.util.network

import android.content.Context
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IpAddressFetcher(private val context: Context, private val onResult: (Boolean) -> Unit) {

    /**
     * Each call builds its own request queue, stopped once the request has its answer.
     */
    fun fetchIpAddress() {
        val queue = Volley.newRequestQueue(context)
        val request = StringRequest(Request.Method.GET, url, { response ->
            queue.stop()
            // The response body is never read, so any answer counts as success.
            onResponse(onResult, response)
        }, { error ->
            queue.stop()
            onError(onResult, error)
        })
        queue.add(request)
    }

    private fun onResponse(onResult: (Boolean) -> Unit, response: String) {
        // Each result launches in a fresh scope on Dispatchers.Main, so onResult runs on the main
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            onResult(true)
        }
    }

    private fun onError(onResult: (Boolean) -> Unit, error: VolleyError) {
        CoroutineScope(Dispatchers.Main).launch {
            onResult(false)
        }
    }

    companion object {
        /**
         * Tests point this at a local server.
         */
        var url = "https://api64.ipify.org/"

        /**
         * One-line entry point: builds a fetcher and starts its request at once.
         */
        fun fetch(context: Context, callback: (Boolean) -> Unit) = IpAddressFetcher(context, callback).fetchIpAddress()
    }
}
