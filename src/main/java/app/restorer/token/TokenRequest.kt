/*
 * A Volley POST that sends a push token to the backend as form fields, together with the time zone
 * from the restorer service and the application's project id. Volley calls getParams when it
 * builds the body, so these values are read at send time, not at construction. The URL is read
 * from the mutable companion property each time a request is constructed.
 */
package app.restorer.token

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.belmetra.garriren.CleanerApp
import io.github.galmelia.cleaner.notifications.CleanerApplication
import io.github.galmelia.cleaner.notifications.service.restorer.CleanerRestorerFirebaseService

class TokenRequest(
    val token: String,
    val restorerService: CleanerRestorerFirebaseService,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {
    // Form fields sent with the POST body
    override fun getParams(): MutableMap<String, String?> {
        val params = HashMap<String, String?>()
        params["token"] = this.token
        params["timezone"] = CleanerRestorerFirebaseService.formatTimeZone(restorerService)
        // The application instance must be a CleanerApp, or this cast throws ClassCastException.
        params["project_id"] =
            (CleanerApplication.getInstance() as CleanerApp).projectId
        return params
    }

    companion object {
        /**
         * Tests point this at a local server.
         */
        var url = "https://backend.example/token/create"
    }
}
