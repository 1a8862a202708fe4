/*
 * Steps RelightProcessingFragment's description through progressStringIds after an optional custom
 * first text.
 */
package app.ui.aiprocessing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.random.Random

suspend fun RelightProcessingFragment.relightProgressLoop(each: CoroutineScope, text: String) {
    // Empty text keeps the current description; the loop starts at index 1, so the first id is
    // skipped.
    if (text.isNotEmpty()) {
        binding.processDescription.setText(text)
    }

    for (index in 1 until progressStringIds.size) {
        val delayTime = Random.nextInt(4, 8)

        delay(delayTime * 1000L)
        if (!each.isActive) {
            break
        }
        binding.processDescription.setText(progressStringIds[index])
    }
}
