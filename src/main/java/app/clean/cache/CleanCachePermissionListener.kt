/*
 * Handles the result of a multi-permission request for the cache cleaner. A rationale prompt just
 * continues the request, and once the permissions are checked, a non-premium user missing any
 * grant gets the main activity's permission notice.
 */
package app.clean.cache

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.belmetra.garriren.view.activities.MainActivity
import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class CleanCachePermissionListener(
    private val fragment: CleanCacheFragment,
    private val onGranted: () -> Unit,
) : MultiplePermissionsListener {
    override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
        token?.continuePermissionRequest()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (!report.areAllPermissionsGranted() && !fragment.premiumState().isPremium)
            (fragment.activity as MainActivity).showPermissionAttention()

        // onGranted runs whether or not every permission was granted, so the flow continues either
        // way.
        onGranted.invoke()
    }
}
