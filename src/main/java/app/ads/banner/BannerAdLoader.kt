/*
 * Contract for placing a banner ad into a given view container.
 */
package app.ads.banner

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize

interface BannerAdLoader {
    fun show(activity: Activity, container: ViewGroup, customAdSize: AdSize?)
}
