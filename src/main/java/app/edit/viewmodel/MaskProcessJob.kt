/*
 * Runs the whole mask load and matting on Dispatchers.IO; MaskLoadJob then switches to Main for
 * the callback.
 */
package app.edit.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.edit.BitmapResultConsumer

class MaskProcessJob(
    private val viewModel: CutoutOutlineViewModel,
    private val callback: BitmapResultConsumer,
) {
    suspend fun run() =
        withContext(Dispatchers.IO) {
            MaskLoadJob(viewModel, callback).run()
        }
}
