/*
 * Steps the fragment's description through progressStringIds, showing the first text at once and
 * each later one after a pause.
 */
package app.ui.aiprocessing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.random.Random

suspend fun AiEnhanceProcessingFragment.aiEnhanceProgressLoop(each: CoroutineScope) {
    binding.processDescription.setText(progressStringIds[0])
    for (index in 1 until progressStringIds.size) {
        // nextInt's upper bound is exclusive, so each pause is 4 to 7 seconds.
        val delayTime = Random.nextInt(4, 8)
        delay(delayTime * 1000L)
        if (!each.isActive) {
            break
        }
        //显示下一个
        binding.processDescription.setText(progressStringIds[index])
    }
}
