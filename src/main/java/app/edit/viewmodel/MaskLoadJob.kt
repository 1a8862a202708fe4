/*
 * Loads the editor's first layer image within FragmentNavigator.maxSize, mattes it through the
 * view model's resource manager and hands the result to the callback on the main dispatcher. A
 * missing layer or an invalid image gives the callback null.
 */
package app.edit.viewmodel

import com.alnolix.midaza.AppApplication
import app.image.ImageUtils
import app.model2.ItemImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.navigation.FragmentNavigator
import app.ui.edit.BitmapResultConsumer

class MaskLoadJob(
    private val viewModel: CutoutOutlineViewModel,
    private val callback: BitmapResultConsumer,
) {
    suspend fun run() {
        val context = AppApplication.mContext
        val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        val layer = containerItem.getFirstLayer()
        val bitmap =
            layer?.let {
                ItemImageLoader.loadItemImage(FragmentNavigator.maxSize, FragmentNavigator.maxSize, AppApplication.mContext, it.assetPath, true).bitmap
            }
        val matte = if (ImageUtils.isValid(bitmap)) viewModel.resourceManager.matteSafely(bitmap!!) else null
        // Loading and matting run on the caller's dispatcher; only the callback delivery moves to
        // Main.
        withContext(Dispatchers.Main) {
            MaskBitmapCallbackJob(callback, matte).run()
        }
    }
}
