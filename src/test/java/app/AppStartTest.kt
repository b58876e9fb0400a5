/*
 * Launches the app through its launcher intent under Robolectric and checks that the first screen
 * is PreloadingFragment. It then pumps the main looper until the main screen enters the back
 * stack, and prints the path of screens and the visible texts before asserting that main was
 * reached.
 */
package app

import androidx.navigation.findNavController
import com.belmetra.garriren.CleanerApp
import com.belmetra.garriren.view.fragments.preloading.PreloadingFragment
import net.garriren.androidapp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's start as a launcher does it; `mvn -q test -Dtest=AppStartTest` prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherIntentShowsSplashThenMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CleanerApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = AppTestSupport.launch(launch)
        val nav = activity.findNavController(R.id.navHostFragment)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        val splash = host.childFragmentManager.fragments.first()
        assertTrue(splash is PreloadingFragment)
        println("Start: " + splash.javaClass.simpleName)

        // Waits up to the default 15 s; the printing below runs even on a timeout, so a failed run
        // still shows where it stopped.
        val reached = AppTestSupport.runUntil { nav.backStack.any { it.destination.id == R.id.mainFragment } }
        val screen = app.resources.getResourceEntryName(nav.currentDestination!!.id)
        // The graph's own entry is left out, so only screen ids are joined.
        println("Screens: " + nav.backStack.mapNotNull { it.destination.id.takeIf { id -> id != nav.graph.id } }
            .joinToString(" > ") { app.resources.getResourceEntryName(it) })
        println("Shown on $screen: " + AppTestSupport.visibleTexts(activity.window.decorView))
        assertTrue(reached)
    }
}
