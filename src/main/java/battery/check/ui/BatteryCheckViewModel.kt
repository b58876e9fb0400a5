/*
 * Runs the battery check screen as a small state machine: one coroutine reads events from the
 * inherited intents channel and turns each into a new value of uiState, which createState hands to
 * the base class. Scan, optimize and stop requests only switch state. A start event runs the
 * selected steps in a fixed order before setting OptimizingState: Wi-Fi, Bluetooth, app scan,
 * background process kill, screen timeout and brightness. On Android 12 and later, Bluetooth goes
 * through a Dexter permission check, and its listener calls back into disableBluetooth.
 */
package battery.check.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.cpu.CpuManager
import app.cpu.FindRunningAppsTask
import app.cpu.KillBackgroundProcessesTask
import app.state.UiEvent
import app.ui.base.BaseViewModel
import com.karumi.dexter.Dexter
import io.github.galmelia.cleaner.notifications.CleanerApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatteryCheckViewModel : BaseViewModel<BatteryCheckViewModel.UiState, BatteryCheckViewModel.ViewModelEvent>() {
    sealed class ViewModelEvent : UiEvent {
        object ScanRequestEvent: ViewModelEvent()
        object OptimizeRequestEvent: ViewModelEvent()
        class StartOptimizationEvent(
            val activity: Activity,
            val cacheCleanup: Boolean,
            val bluetoothOff: Boolean,
            val wifiOff: Boolean,
            val brightnessCap: Boolean,
            val screenTimeoutReset: Boolean
        ): ViewModelEvent()
        object StopEvent: ViewModelEvent()
    }
    sealed class UiState : app.state.UiState {
        object IdleState: UiState()
        object DoneState : UiState()
        object ScanningState : UiState()
        object ChoosingState: UiState()
        object OptimizingState: UiState()
    }
    /**
     * Starts in IdleState, and createState returns this same instance, so every assignment below
     * is the state the base class sees.
     */
    val uiState = MutableStateFlow<UiState>(UiState.IdleState)
    val cpuManager = CpuManager(CleanerApplication.appContext)
    override fun createState(): MutableStateFlow<UiState> {
        return uiState
    }

    override fun launchStateJob(): Job = viewModelScope.launch {
        // Events are handled one at a time because processStartOptimization is awaited inline, so
        // a long optimization delays later events. consumeAsFlow allows a single collection, so
        // this job must be launched only once.
        intents.consumeAsFlow().collect { event ->
            when (event) {
                ViewModelEvent.OptimizeRequestEvent -> {
                    uiState.value = UiState.ChoosingState
                }

                ViewModelEvent.ScanRequestEvent -> {
                    uiState.value = UiState.ScanningState
                }

                ViewModelEvent.StopEvent -> {
                    uiState.value = UiState.DoneState
                }
                is ViewModelEvent.StartOptimizationEvent -> {
                    processStartOptimization(event)
                }
            }
        }
    }
    /**
     * The Wi-Fi and Bluetooth steps sit outside the try, so an exception there leaves the
     * collector before OptimizingState is set.
     */
    private suspend fun processStartOptimization(event: ViewModelEvent.StartOptimizationEvent){
        val activity = event.activity
        if (event.wifiOff) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10, apps cannot switch Wi-Fi off directly, so the system
                // connectivity panel is opened instead, with 545 as the request code. Wi-Fi stays
                // on unless the user turns it off there.
                ActivityCompat.startActivityForResult(activity, Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"), 545, null)
            } else {
                (CleanerApplication.appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
            }
        }
        if (event.bluetoothOff) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // check() returns at once and the permission result arrives later, so Bluetooth
                // may still be on when the steps below run.
                Dexter.withContext(activity).withPermission("android.permission.BLUETOOTH_CONNECT").withListener(
                    BluetoothPermissionListener(
                    viewModel = this,
                    activity = activity)).check()
            } else {
                disableBluetooth(activity)
            }
        }

        try {
            if (event.cacheCleanup) {
                // The blocking tasks run on the IO dispatcher so they stay off the main thread.
                // The scan always finishes before the kill step starts.
                withContext(Dispatchers.IO) { FindRunningAppsTask(cpuManager).run() }
            }
            withContext(Dispatchers.IO) { KillBackgroundProcessesTask(cpuManager).run() }
            if (event.screenTimeoutReset) {
                // Writes 5000 ms, a 5 second timeout. Without the write-settings permission this
                // throws, which lands in the catch and skips the brightness step.
                Settings.System.putInt(CleanerApplication.appContext.contentResolver, "screen_off_timeout", 5000)
            }
            if (event.brightnessCap) {
                capBrightness()
            }
        } catch (e: Exception) {
            // The exception itself is dropped and only a fixed message is logged.
            Log.d("devlog", "battery error")
        } finally {
            // Runs on success and on any caught failure, so the UI leaves the choosing screen in
            // both cases.
            uiState.value = UiState.OptimizingState
        }
    }
    fun disableBluetooth(activity: Activity) {
        val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        // Returns early on a device without Bluetooth or when Bluetooth is already off.
        if (defaultAdapter == null || !defaultAdapter.isEnabled) {
            return
        }
        // Without the permission the call is silently skipped.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
            defaultAdapter.disable()
        }
    }
    fun capBrightness() {
        // Brightness is only ever lowered: 200 becomes 102 and 80 is left alone. getInt without a
        // default throws if the setting is missing, and the caller's catch handles that.
        if (Settings.System.getInt(CleanerApplication.appContext.contentResolver, "screen_brightness") > 102) {
            Settings.System.putInt(CleanerApplication.appContext.contentResolver, "screen_brightness", 102)
        }
    }
}
