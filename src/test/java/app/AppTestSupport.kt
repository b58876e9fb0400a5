/*
 * Test helpers shared by the Robolectric tests: a lazily started MockWebServer that the app's URLs
 * are redirected to, launch helpers that bring MainActivity up to a given screen, a loop that
 * alternates main-looper time with real time, and a walk that collects visible texts.
 */
package app

import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cleaner.util.network.IpAddressFetcher
import app.events.network.ApiClient
import app.restorer.token.TokenRequest
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.belmetra.garriren.view.activities.MainActivity
import net.garriren.androidapp.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/** Test helpers: a local server in place of the hosts the code names, and a clock that runs both the
 *  app's real-time timers and Robolectric's main looper. */
object AppTestSupport {
    /**
     * Started on first use; every request, whatever its path, gets responseCode and the same
     * loopback-address body.
     */
    val server: MockWebServer by lazy {
        MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                    MockResponse().setResponseCode(responseCode).setBody("127.0.0.1")
            }
            start()
        }
    }
    /**
     * Volatile because the server's dispatch thread reads it while a test thread may change it.
     */
    @Volatile var responseCode = 200

    /** Points every host the code names at the local server. */
    fun useLocalServer() {
        IpAddressFetcher.url = server.url("/ip").toString()
        TokenRequest.url = server.url("/token/create").toString()
        ApiClient.retrofit = ApiClient.retrofit.newBuilder().baseUrl(server.url("/")).build()
    }

    /** Starts MainActivity with [intent] as the system would, on a host that knows this app's uid. */
    fun launch(intent: Intent): MainActivity {
        // Redirects before the activity is built, so the first requests already reach the local
        // server.
        useLocalServer()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        ShadowEnvironment.addExternalDir("sdcard")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Starts the app from the launcher intent, as a phone's launcher does. */
    fun launchFromLauncher(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** A later launch, left on the main screen once the splash has opened it. */
    fun launchToMain(): MainActivity {
        val activity = launchFromLauncher()
        val nav = activity.findNavController(R.id.navHostFragment)
        // check throws IllegalStateException if the main screen does not appear within 15 s.
        check(runUntil { nav.backStack.any { it.destination.id == R.id.mainFragment } })
        // A condition that never holds turns runUntil into a fixed 500 ms pause for pending work.
        runUntil(500) { false }
        // Pops everything above the main screen and keeps main itself, so the test starts from
        // there.
        nav.popBackStack(R.id.mainFragment, false)
        runUntil(500) { false }
        return activity
    }

    /** The screen on top of the navigation host. */
    fun topScreen(activity: MainActivity): Fragment? = activity.supportFragmentManager
        .findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment

    /** Robolectric marks windows GONE by default, and Lottie then never plays; this shows them. */
    fun windowsVisible(visible: Boolean) {
        if (visible) System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        else System.clearProperty("robolectric.areWindowsMarkedVisible")
        ShadowChoreographer.setPaused(visible)
    }

    /** Runs the main looper and lets real time pass until [done] holds or [timeoutMs] runs out. */
    fun runUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock by 100 ms and runs what falls due; the sleep
            // lets background threads and real-time timers progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met during the final pass still
        // counts.
        return done()
    }

    /** The texts of the visible TextViews (buttons included) under [view]. */
    fun visibleTexts(view: View): List<String> = when {
        // isShown is false when the view or any of its ancestors is not visible, so the whole
        // hidden subtree is skipped.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
