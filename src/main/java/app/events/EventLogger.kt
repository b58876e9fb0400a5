/*
 * Sends one event to AppMetrica, Firebase and Tenjin. The event carries a send flag for each
 * backend, and the companion holds a global enable flag and the SDK handles; a backend gets the
 * event only when both its flags are true. Callers use the companion's logEvent, which hands off
 * to one shared instance. Set the flags and handles first, or the events are skipped with no
 * error. Parameters with null values are removed from the caller's bundle itself, and the event is
 * written to Logcat before any backend call.
 */
package app.events

import android.util.Log
import app.ads.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.tenjin.android.TenjinSDK
import com.yandex.metrica.YandexMetrica

class EventLogger {
    companion object {
        val instance: EventLogger = EventLogger()

        var yandexEnabled: Boolean = false
        var firebaseEnabled: Boolean = false
        var tenjinEnabled: Boolean = false

        var firebaseAnalytics: FirebaseAnalytics? = null
        var tenjinSdk: TenjinSDK? = null

        fun logEvent(event: EventData) = instance.logEvent(event)
    }

    fun logEvent(event: EventData) {
        // Any EventData that is not an AnalyticsEvent throws ClassCastException here. The name,
        // params and send flags below come from AnalyticsEvent, not from EventData's own
        // properties.
        val eventData = event as AnalyticsEvent

        val eventKey = eventData.eventName
        val bundle = eventData.params

        val sendToTenjin = eventData.sendToTenjin
        val sendToYandex = eventData.sendToYandex
        val sendToFirebase = eventData.sendToFirebase

        val chunks = ArrayList<String>()

        if (sendToYandex) chunks.add("APP_METRICA")
        if (sendToFirebase) chunks.add("FIREBASE")
        if (sendToTenjin) chunks.add("TENJIN")

        // Drop parameters whose value is null before sending
        val keysToRemove = ArrayList<String>()
        // Keys are collected first and removed in a second loop, so the bundle is not changed
        // while its key set is being iterated.
        for (key in bundle.keySet()) {
            if (bundle.get(key) == null) {
                keysToRemove.add(key)
            }
        }

        for (key in keysToRemove) {
            bundle.remove(key)
        }

        // Example: an event sent to Yandex and Tenjin logs as [APP_METRICA|TENJIN]: name
        // Bundle[{...}].
        Log.d("EventService.LOG", "[" + chunks.joinToString("|") + "]: $eventKey $bundle")

        if (yandexEnabled && sendToYandex) {
            // AppMetrica takes a map, so the bundle is copied into one in the bundle's key
            // iteration order.
            val eventParams = LinkedHashMap<String, Any?>()
            bundle.keySet().forEach { key ->
                eventParams[key] = bundle.get(key)
            }

            YandexMetrica.reportEvent(eventKey, eventParams)
        }

        if (firebaseEnabled && sendToFirebase) {
            firebaseAnalytics?.logEvent(eventKey, bundle)
        }

        if (tenjinEnabled && sendToTenjin) {
            // Tenjin gets only the event name; the bundle parameters are not passed.
            tenjinSdk?.eventWithName(eventKey)
        }
    }
}
