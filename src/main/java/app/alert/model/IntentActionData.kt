package app.alert.model

import android.content.Intent

/**
 * Carries an alert with flags for its source; only type can be reassigned after construction.
 */
data class IntentActionData (
    var type : Alert,
    val isFromPush : Boolean,
    val isLocalPush : Boolean,
    val isServerPush : Boolean,
    val isFromWidget : Boolean,
    val isRedIndicator : Boolean
) {
    /**
     * Puts the alert under "NOTIFICATION_TYPE" and the set flags, "%"-joined, into the action. The
     * action starts with the alert's label, so intents for different alerts never compare equal
     * and their PendingIntents stay apart even under one request code.
     */
    fun writeTo(intent: Intent) {
        intent.putExtra("NOTIFICATION_TYPE", type)
        intent.action = listOfNotNull(
            type.label,
            "IS_FROM_PUSH".takeIf { isFromPush },
            "IS_LOCAL_PUSH".takeIf { isLocalPush },
            "IS_SERVER_PUSH".takeIf { isServerPush },
            "IS_FROM_WIDGET".takeIf { isFromWidget },
            "IS_RED_INDICATOR".takeIf { isRedIndicator }
        ).joinToString("%")
    }
}
