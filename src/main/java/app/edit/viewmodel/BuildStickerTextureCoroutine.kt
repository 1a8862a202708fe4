/*
 * Gets the editor's current image item and decodes its asset into a bitmap at the item's width and
 * height. It hands that bitmap and the view model to a RalriZaAction through
 * DeferredTaskQueue.runOrQueue, then logs an event. When there is no current image item, nothing
 * is loaded, queued or logged.
 */
package app.edit.viewmodel

import android.content.Context
import app.editor.EventLogger
import app.events.EventBus
import app.executor.DeferredTaskQueue
import app.model2.ItemImageLoader
import com.alnolix.midaza.AppApplication

class BuildStickerTextureCoroutine(context: Context, viewModel: RalriZaViewModel) {
    private val context = context
    private val viewModel = viewModel
    suspend operator fun invoke() {
        val imageItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                AppApplication.mContext,
                "mContext",
                AppApplication.mContext,
                "getInstance(...)"
            ).container.getImageItem()

        if (imageItem != null) {
            val ralriZaTexture = ItemImageLoader.loadItemImage(
                imageItem.width, imageItem.height, context, imageItem.assetPath, true,
            ).bitmap
            // The decoded bitmap goes to RalriZaAction through runOrQueue. This class keeps no
            // reference to it.
            DeferredTaskQueue.getInstance().runOrQueue(
                RalriZaAction(
                    0,
                    ralriZaTexture,
                    viewModel
                )
            )
            // Logged only when an image item was found and its action was handed to the queue.
            EventLogger.logEvent(true, EventBus.getInstance())
        }
    }
}
