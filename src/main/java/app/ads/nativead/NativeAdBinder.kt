/*
 * A single-method contract for filling a native ad layout: the caller passes the host activity,
 * the ad container and each asset view to fill.
 */
package app.ads.nativead

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

internal interface NativeAdBinder {

    /**
     * Each view is handed over separately so that an implementation can both register it with the
     * ad view and set its text, image or visibility.
     */
    fun populate(
        activity: Activity,
        nativeAdView: NativeAdView,
        mediaView: MediaView,
        headline: TextView,
        body: TextView,
        button: Button,
        icon: ImageView,
        rating: RatingBar
    )
}
