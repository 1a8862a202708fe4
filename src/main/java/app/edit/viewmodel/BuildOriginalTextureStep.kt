/*
 * On the IO dispatcher, loads the editor container's original image at the image item's own width
 * and height. It hands the bitmap to StoreRenderBitmapTask through DeferredTaskQueue and marks the
 * hair view model's original as ready.
 */
package app.edit.viewmodel

import android.content.Context
import com.alnolix.midaza.AppApplication
import app.editor2.EditorManager
import app.executor.DeferredTaskQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model2.ItemImageLoader

internal class BuildOriginalTextureStep(
  private val context: Context,
  private val viewModel: HairViewModel
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    withContext(Dispatchers.IO) {
      val original = EditorManager.getInstance(AppApplication.mContext).containerItem.getImageItem()
      // Without an image item nothing is loaded and the ready flag is not touched.
      if (original != null) {
        val resultData = ItemImageLoader.loadItemImage(
          original.width,
          original.height,
          context,
          original.mPath,
          true
        )
        DeferredTaskQueue.getInstance().runOrQueue { StoreRenderBitmapTask(resultData.bitmap, viewModel).invoke() }
        // Set as soon as runOrQueue returns, which need not mean StoreRenderBitmapTask has already
        // run.
        viewModel.setOriginalReady(true)
      }
    }
  }
}
