package app.alert.model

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
)
