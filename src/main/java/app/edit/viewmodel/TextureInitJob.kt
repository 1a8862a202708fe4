package app.edit.viewmodel

import app.beauty.algo.SkinTextureManager
import app.curve.TextureStyles
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Loads the skin texture library off the main thread, then publishes the style (SkinDetailPublishJob).
 * When the library does not load, only the loading view goes.
 */
class TextureInitJob(
    private val viewModel: AiSkinViewModel,
    private val style: TextureStyles.TextureStyle,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ready = withContext(Dispatchers.IO) {
            SkinTextureManager.getInstance().initSkinTexture(AppApplication.mContext)
        }
        if (ready) {
            SkinDetailPublishJob.run(viewModel, style)
        } else {
            viewModel.loadingVisible.value = false
        }
    }
}
