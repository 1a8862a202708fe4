/*
 * Releases the cutout processor's matting resources and the renderer's engine, marks both as not
 * ready, and clears both cutout caches. If a cutout is selected, it then loads that cutout's
 * texture at the cutout's own size and hands the bitmap to the deferred task queue as a
 * TextureReadyEvent.
 */
package app.edit.viewmodel

import android.content.Context
import app.content.ContentManager
import app.editor.EventLogger
import app.events.EventBus
import app.executor.DeferredTaskQueue
import app.image.ImageUtils
import app.loader.CutoutBackgroundCache
import app.loader.CutoutEffectCache
import app.model2.ItemImageLoader
import com.alnolix.midaza.AppApplication

internal class BuildOriginalTextureInfoJob(
    private val ownerViewModel: CutoutViewModel,
    private val context: Context
) {

    fun run() {
        val mgr = ownerViewModel.manager
        mgr.processor.let {
            ImageUtils.recycleBitmap(it.mattingMask)
            // Cleared after recycling so the processor holds no recycled bitmap.
            it.mattingMask = null
            it.matchingEngine.portraitMatting?.release()
            it.isReady = false
        }
        mgr.renderer.let {
            it.renderEngine.release()
            it.isReady = false
        }
        CutoutBackgroundCache.holder.getInstance().load(null)
        CutoutEffectCache.holder.getInstance().load(null)

        ContentManager.getInstance(AppApplication.mContext).resource.getSelectedCutout().let {
            if (it != null) {
                val width = it.width
                val height = it.height
                val filePath = it.assetPath
                ItemImageLoader.loadCutoutItemTexture(width, height, context, filePath, true)
                    .bitmap.let {btm->
                        DeferredTaskQueue.getInstance().runOrQueue(TextureReadyEvent(btm, ownerViewModel))
                    }

                // Logged only when a cutout was selected and its texture was queued.
                EventLogger.log(true, EventBus.getInstance())
            }
        }
    }
}
