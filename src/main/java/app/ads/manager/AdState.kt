/*
 * Defines the events the ad code reports through the logger given to initialize. They are grouped
 * by source: SDK startup, waiting, full-screen load lifecycle, banner lifecycle and show attempts.
 * States without data are objects, while states that carry data are classes, so those are matched
 * with is rather than compared by identity.
 */
package app.ads.manager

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
        object Opened : LoadState()
        object Loaded : LoadState()
        object Impression : LoadState()
        object Closed : LoadState()
        object Clicked : LoadState()
        class Failure(val error: String) : LoadState()
    }

    sealed class BannerState : AdState() {
        object Loading : BannerState()
        object Clicked : BannerState()
        object Closed : BannerState()
        object Impression : BannerState()
        object Loaded : BannerState()
        object Opened : BannerState()
        class Error(val error: String) : BannerState()
    }

    sealed class ShowEvent : AdState() {
        object Loading : ShowEvent()
        object RetryLoad : ShowEvent()
        object Clicked : ShowEvent()
        object Loaded : ShowEvent()
        object Dismissed : ShowEvent()
        /**
         * Records the unit id, the optional placement and whether a load was in progress when a
         * show request could not be served.
         */
        class NotShown(val unitId: String, val placement: String?, val reason: FailureReason, val isLoading: Boolean) : ShowEvent() {
            enum class FailureReason { ads_not_cached, not_ready_show, unknown }
        }
        class ShowRequested(val placement: String?) : ShowEvent()
        class Result(val placement: String?, val isFirstLaunch: Boolean) : ShowEvent()
        class ShowFailed(val error: String) : ShowEvent()
        class LoadFailed(val error: String) : ShowEvent()
        /**
         * totalPayoutValue is a plain constructor parameter, not a property, so it cannot be read
         * from the event.
         */
        class Impression(val impressionCount: Long, totalPayoutValue: String, val payoutEventCount: Long, val zeroPayoutEventCount: Long) : ShowEvent()
        class PayoutRecorded(payout: String, totalPayoutValue: String) : ShowEvent() {
            /**
             * payoutSummary holds the payout argument; totalPayoutValue is not kept.
             */
            val payoutSummary: String = payout
        }
    }
}
