/*
 * Shows statusText only if it is non-empty, then steps through the fragment's messageIds from
 * index 1 on, waiting a random 4 to 7 seconds before each. Index 0 is never shown here, and the
 * loop stops when the scope is cancelled.
 */
package app.ui.aiprocessing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.random.Random

suspend fun CoroutineScope.refineProgressLoop(statusText: String, fragment: RefineProcessingFragment) {
    val ids = fragment.messageIds
    if (statusText.isNotEmpty()) {
        fragment.binding.processDescription.setText(statusText)
    }
    for (i in 1 until ids.size) {
        delay(Random.nextInt(4, 8) * 1000L)
        if (!isActive) break
        fragment.binding.processDescription.setText(ids[i])
    }
}
