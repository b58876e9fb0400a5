package app.ads.manager

/**
 * Every state sent through the logger callback; being sealed, a when over it can be exhaustive
 * without an else branch.
 */
sealed class AdState {
    object Initializing : AdState()
    object Initialized : AdState()

    sealed class Waiting : AdState() {
        class Timed(val loadSeconds: Long) : Waiting()
        class Expired protected constructor(): Waiting()
    }

    sealed class LoadState : AdState() {
        object Requesting : LoadState()
        object Ready : LoadState()
        object Stale : LoadState()
        object Shown : LoadState()
        object Dismissed : LoadState()
        object Clicked : LoadState()
        object Idle : LoadState()
        class Failure(val error: String) : LoadState()
    }

    sealed class BannerState : AdState() {
        object Loading : BannerState()
        object Visible : BannerState()
        object Hidden : BannerState()
        object Refreshed : BannerState()
        object Paused : BannerState()
        object Destroyed : BannerState()
        class Error(val error: String) : BannerState()
    }

    sealed class ShowEvent : AdState() {
        object Opened : ShowEvent()
        object Closed : ShowEvent()
        object Skipped : ShowEvent()
        object Completed : ShowEvent()
        object Muted : ShowEvent()
        class NotShown(val unitId: String, val placement: String?, val reason: FailureReason, val isLoading: Boolean) : ShowEvent() {
            enum class FailureReason { ads_not_cached, not_ready_show, unknown }
        }
        class Loaded(val adUnitId: String?) : ShowEvent()
        class Result(val placement: String?, val isFirstLaunch: Boolean) : ShowEvent()
        class ShowFailed(val error: String) : ShowEvent()
        class LoadFailed(val error: String) : ShowEvent()
        /**
         * totalPayoutValue is a plain constructor parameter, not a property, so the event does not
         * keep it.
         */
        class Earned(val impressionCount: Long, totalPayoutValue: String, val payoutEventCount: Long, val zeroPayoutEventCount: Long) : ShowEvent()
        /**
         * Only payout is kept, exposed as payoutSummary; totalPayoutValue is accepted but not
         * stored.
         */
        class PayoutRecorded(payout: String, totalPayoutValue: String) : ShowEvent() {
            val payoutSummary: String = payout
        }
    }
}
