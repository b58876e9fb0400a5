/*
 * Hands the start-up check straight to IpAddressFetcher.fetch, passing the caller's activity and
 * result callback on unchanged.
 */
package app.cleaner.util

import androidx.fragment.app.FragmentActivity
import app.cleaner.util.network.IpAddressFetcher

/**
 * The start-up "database update" check is a connectivity check; onResult runs on the main thread.
 */
object StartupCheck {
    fun run(activity: FragmentActivity, onResult: (Boolean) -> Unit) {
        IpAddressFetcher.fetch(activity, onResult)
    }
}
