/*
 * Holds the shared install referrer client; reading it before it is assigned throws.
 */
package app.events.network

import com.android.installreferrer.api.InstallReferrerClient

object ReferrerClientHolder {
    lateinit var referrerClient: InstallReferrerClient
}
