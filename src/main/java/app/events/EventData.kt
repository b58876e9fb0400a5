/*
 * Base carrier for an event's key, parameters and per-backend enable flags.
 */
package app.events

import android.os.Bundle

abstract class EventData(
    val eventKey: String,
    val bundle: Bundle,
    val tenjinEnabled: Boolean,
    val firebaseEnabled: Boolean,
    val yandexEnabled: Boolean
)
