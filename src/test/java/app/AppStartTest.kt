package app

import androidx.navigation.findNavController
import com.belmetra.garriren.CleanerApp
import net.garriren.androidapp.R
import org.junit.Assert.assertEquals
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
        assertEquals(R.id.preloadingFragment, nav.currentDestination?.id)
        println("Start: " + app.resources.getResourceEntryName(nav.currentDestination!!.id))

        val reached = AppTestSupport.runUntil { nav.backStack.any { it.destination.id == R.id.mainFragment } }
        val screen = app.resources.getResourceEntryName(nav.currentDestination!!.id)
        println("Screens: " + nav.backStack.mapNotNull { it.destination.id.takeIf { id -> id != nav.graph.id } }
            .joinToString(" > ") { app.resources.getResourceEntryName(it) })
        println("Shown on $screen: " + AppTestSupport.visibleTexts(activity.window.decorView))
        assertTrue(reached)
    }
}
