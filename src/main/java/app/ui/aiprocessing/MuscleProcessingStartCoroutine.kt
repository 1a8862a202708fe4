/*
 * Steps the muscle waiting screen's description text through the fragment's descriptionIds at
 * random intervals; it writes to views, so it must run on the main thread.
 */
package app.ui.aiprocessing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.random.Random

suspend fun CoroutineScope.runMuscleProcessingSteps(
    self: AiMuscleProcessingFragment,
    currentDescription: String
) {
    val descriptionResIds = self.descriptionIds

    if (currentDescription.isNotEmpty()) {
        self.binding!!.processDescription.setText(currentDescription)
    }

    // Starting at 1 means entry 0 is never set here; with the two ids defined, one update to
    // hold_on follows after 4 to 7 seconds.
    var index: Int = 1

    while (index < descriptionResIds.size) {
        // Show the next message after a random pause of 4 to 7 seconds
        val delayInSeconds = Random.nextInt(4, 8)
        delay(delayInSeconds * 1000L)

        if (!isActive) break

        self.binding!!.processDescription.setText(descriptionResIds[index])
        index += 1
    }
}
