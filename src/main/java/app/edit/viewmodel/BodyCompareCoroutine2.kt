/*
 * Starts a body comparison: it loads the selected item's image, queues a BodyCompareTask with it
 * on the task executor and then sends a loading event.
 */
package app.edit.viewmodel

import com.alnolix.midaza.AppApplication
import editui.BodyCompareTask
import app.events.EventBus
import executor.TaskExecutor
import app.data2.ItemState
import kotlinx.coroutines.CoroutineScope
import app.editor.EventLogger as LoadingEvents
import app.model2.ItemImageLoader

class BodyCompareCoroutine2(
    private val viewModel: BodyManualAdjustViewModel,
    private val textureInfo: ItemState
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        val context = AppApplication.mContext
        // Loads at the item's own width and height; a missing selected item makes the !! throw.
        val originalLoad = ItemImageLoader.loadItemImage(
            textureInfo.scene.getSelectedItem()!!.width,
            textureInfo.scene.getSelectedItem()!!.height,
            context,
            textureInfo.scene.getSelectedItem()!!.assetPath,
            true
        )
        val originalBitmap = originalLoad.bitmap
        // The task runs on the executor; invokeSuspend returns without waiting for it.
        TaskExecutor.getInstance().execute(
            BodyCompareTask(
                1,
                originalBitmap,
                viewModel
            )
        )
        // The loading event is sent only after the task has been queued.
        LoadingEvents.send(true, EventBus.getInstance())
    }
}
