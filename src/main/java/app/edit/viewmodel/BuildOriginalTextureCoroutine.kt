/*
 * Runs BuildOriginalTextureInnerCoroutine on the IO dispatcher and suspends the caller until it
 * finishes.
 */
package app.edit.viewmodel

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BuildOriginalTextureCoroutine(
    val context: Context,
    val viewModel: AICartoonViewModel,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            BuildOriginalTextureInnerCoroutine(context, viewModel).run()
        }
    }
}
