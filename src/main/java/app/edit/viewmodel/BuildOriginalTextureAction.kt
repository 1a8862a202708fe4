/*
 * Loads the current image item's source picture at its original width and height, then posts
 * BuildOriginalTextureCallback to the render task queue. The bitmap, view model and listener go
 * with it. When there is no image item, nothing is loaded or posted.
 */
package app.edit.viewmodel

import com.alnolix.midaza.AppApplication
import app.ui.edit.OriginalTextureListener
import kotlinx.coroutines.CoroutineScope

class BuildOriginalTextureAction(
    private val viewModel: CutoutViewModel,
    private val listener: OriginalTextureListener,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val imageItem = app.editor2.EditorManager.getInstance(AppApplication.mContext).getContainerItem().getImageItem()
        if (imageItem != null) {
            val context = imageItem.context
            val path = imageItem.property.source.path
            val bitmap = app.model2.ItemImageLoader.loadItemImage(
                imageItem.originalWidth,
                imageItem.originalHeight,
                context,
                path,
                true,
            ).bitmap
            app.executor.RenderTaskQueue.getInstance().post(BuildOriginalTextureCallback(bitmap, viewModel, listener))
        }
    }
}
