/*
 * Receives the result of the Dexter BLUETOOTH_CONNECT check started by the view model. Only a
 * grant does anything: it asks the view model to turn Bluetooth off for the same activity. Denial
 * and rationale callbacks are ignored.
 */
package battery.check.ui

import android.app.Activity
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class BluetoothPermissionListener(
    private val viewModel: BatteryCheckViewModel,
    private val activity: Activity
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        viewModel.disableBluetooth(activity)
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {}

    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest, token: PermissionToken) {}
}
