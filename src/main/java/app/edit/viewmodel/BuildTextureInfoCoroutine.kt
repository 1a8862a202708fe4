/*
 * Loads the current scene's image item as a bitmap and queues a GlTextureInfoTask with it on the
 * shared TaskExecutor, then flags the view model's texture as ready. The outer class only switches
 * dispatcher and the inner one does the blocking work. With no image item, nothing is queued and
 * the flag is left unchanged.
 */
package app.edit.viewmodel

import android.content.Context
import executor.TaskExecutor
import app.model2.ItemImageLoader
import app.model2.TextureLayer
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BuildTextureInfoCoroutine(private val context: Context, private val viewModel: ExpandViewModel) {

    suspend fun invokeSuspend() {
        // The inner invokeSuspend is a plain blocking call, so the image load runs on an IO thread
        // and this function returns only once it has finished.
        withContext(Dispatchers.IO) {
            BuildTextureInfoInnerCoroutine(context, viewModel).invokeSuspend()
        }

    }
}

private class BuildTextureInfoInnerCoroutine(private val context: Context, private val viewModel: ExpandViewModel
) {

    fun invokeSuspend() {
        val appContext: Context = AppApplication.mContext
        val imageItem: TextureLayer? = com.applovin.impl.sdk.CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)")
            .containerItem
            .getImageItem()
        imageItem?.let {
            val path = it.mPath
            val bitmap = ItemImageLoader.loadItemImage(it.width, it.height, context, path, true)
                .bitmap
            TaskExecutor.getInstance().execute(GlTextureInfoTask(bitmap, viewModel))
            viewModel.setTextureReady(true)
        }

    }
}
