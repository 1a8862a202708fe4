/*
 * Runs AIRemoveAddPatchItemRenderCoroutine on the IO dispatcher. The caller suspends until it
 * finishes, so building the patch items and calling the callback happen off the caller's thread.
 */
package app.edit.viewmodel

import app.ui.edit.ImageBlendCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AIRemoveAddPatchItemCoroutine(
    private val viewModel: AIRemoveViewModel,
    private val callback: ImageBlendCallback,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        withContext(
            Dispatchers.IO,
            AIRemoveAddPatchItemRenderCoroutine(viewModel, callback)
        )
    }
}
