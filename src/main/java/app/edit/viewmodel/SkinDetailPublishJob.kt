/*
 * Waits 300 ms, then sets the given texture style on resultState. If the coroutine is cancelled
 * during the wait, the value is never set.
 */
package app.edit.viewmodel

import app.curve.TextureStyles.TextureStyle
import kotlinx.coroutines.delay

object SkinDetailPublishJob {

    suspend fun run(viewModel: AiSkinViewModel, style: TextureStyle) {
        delay(300L)
        viewModel.resultState.setValue(style)
    }
}
