/*
 * Passes the constructor's isAnimating flag to the view model's setTransitioning on the IO
 * dispatcher, suspending the caller until the call returns.
 */
package app.edit.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理抠图布局动画
 */
internal class CutoutLayoutAnimationJob(
    private val viewModel: MainEditViewModel, private val isAnimating: Boolean
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            viewModel.setTransitioning(isAnimating)
        }
    }
}
