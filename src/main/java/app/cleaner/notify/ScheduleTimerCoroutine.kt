/*
 * While the service's timerRunning flag stays set, waits ten minutes and then launches a call to
 * onUserPresent with the service and null on the Default dispatcher, repeating each time.
 */
package app.cleaner.notify

import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

suspend fun CoroutineScope.scheduleTimer(service: CleanerNotificationsService) {
    // The flag is checked only before each wait, so clearing it during a delay still lets that
    // round's launch run.
    while (service.timerRunning) {
        delay(TimeUnit.MINUTES.toMillis(10))
        launch(context = Dispatchers.Default) {
            CleanerNotificationsService.onUserPresent(service, null)
        }
    }
}
