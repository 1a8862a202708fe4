/*
 * Loads the bitmap for the editor scene's current item at that item's width and height. It passes
 * the bitmap to a MultiTask through DeferredTaskQueue and then sets the view model's processing
 * flag. When the scene has no current item, nothing is loaded and the flag is left as it was.
 */
package app.edit.viewmodel

import android.content.Context
import app.editor2.EditorManager
import app.executor.DeferredTaskQueue
import app.model2.ItemImageLoader
import com.alnolix.midaza.AppApplication

class BuildOriginalTextureInnerCoroutine(
    val context: Context,
    val viewModel: AICartoonViewModel
) {
    suspend fun run() {
        val item = EditorManager.getInstance(AppApplication.appContext).scene.getCurrentItem()
        if (item != null) {
            val loadItemImage = ItemImageLoader.loadItemImage(
                    item.width,
                    item.height,
                    context,
                    item.assetPath,
                    true
            ).bitmap

            DeferredTaskQueue.getInstance().runOrQueue { MultiTask(0, loadItemImage, viewModel).invoke() }

            EditorManager.getInstance(AppApplication.appContext).editorState
            viewModel.setProcessing(true)
        }
    }
}
