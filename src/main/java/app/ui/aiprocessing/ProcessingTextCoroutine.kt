/*
 * Shows preString at once when it is non-empty, then walks the fragment's messages from index 1,
 * waiting before setting each one and stopping once the coroutine is no longer active.
 */
package app.ui.aiprocessing

import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 进度文本动画协程
 */
internal suspend fun CoroutineScope.processText(
    preString: String,
    fragment: EnhanceExportProcessingFragment
) {
    val dataList = fragment.progressMessages
    if (preString.isNotEmpty()) {
        fragment.binding.processDescription.setText(preString)
    }
    for (i in 1 until dataList.size) {
        // nextInt(4, 8) excludes 8, so each wait is 4000 to 7000 ms.
        delay(Random.nextInt(4, 8) * 1000L)
        if (!isActive) {
            break
        }
        fragment.binding.processDescription.setText(dataList[i])
    }
}
