/*
 * Sets the fragment's first progress message at once, then each later one after a random wait of 4
 * to 7 seconds, because nextInt's upper bound is exclusive; it stops early once the scope is
 * cancelled. A three-entry list thus finishes within 8 to 14 seconds, and the list must not be
 * empty, since index 0 is read unconditionally.
 */
package app.ui.aiprocessing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.random.Random

suspend fun CoroutineScope.aigcProgressLoop(fragment: AigcProcessingFragment) {
    val ids = fragment.progressStringIds
    fragment.binding.processDescription.setText(ids[0])
    for (i in 1 until ids.size) {
        delay(Random.nextInt(4, 8) * 1000L)
        if (!isActive) break
        fragment.binding.processDescription.setText(ids[i])
    }
}
