/*
 * Adds two outline patch items for the AI remove tool to the editor's first layer and reports the
 * outcome once through ImageBlendCallback. The view model's removeCache is pointed at that layer,
 * and its mask is reused or loaded. Both items then get outline renderers coloured with the cached
 * dominant colour. Finally the editor's patches are reset and both items are appended to the
 * container's markers.
 */
package app.edit.viewmodel

import app.background.ColorCacheHolder
import app.edit.ColorProperty2
import app.image.ImageUtils
import app.outline.StickerOutline
import app.removal.ImageRemoveHandler
import logging.Logger2
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import app.ui.edit.ImageBlendCallback
import app.editor2.EditorManager
import kotlinx.coroutines.CoroutineScope

class AIRemoveAddPatchItemRenderCoroutine(
    private val viewModel: AIRemoveViewModel,
    private val callback: ImageBlendCallback,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val removeCache = viewModel.removeCache
        val context = AppApplication.mContext
        val layer = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.getFirstLayer()
        // Stays false unless every step through the second marker add completes. The callback
        // receives it exactly once, including when there is no layer or an exception is caught.
        var success = false

        if (layer != null) {
            try {
                var t = System.currentTimeMillis()
                removeCache.project = layer
                // loadMask runs only when the cached mask bitmap is not valid. If neither gives a
                // mask, no items are added and success stays false.
                if (ImageUtils.isValid(removeCache.maskBitmap) || removeCache.loadMask()){
                    Logger2.log("ImageBlendRender1","addPatchItem0 = ${(System.currentTimeMillis() - t)}")
                    t = System.currentTimeMillis()
                    val item0 = ImageRemoveHandler.buildConfig()
                    item0.visible2 = true
                    val config = ColorProperty2()
                    config.color = ColorCacheHolder.getInstance().dominantColor
                    config.style = 2
                    item0.config = config
                    // A renderer is created only when buildConfig did not already supply one,
                    // using the same style number as the config.
                    if (item0.renderer == null){
                        item0.renderer = StickerOutline.create(2, item0.context)
                    }
                    item0.renderer!!.setParams(item0.config!!)


                    val item1 = ImageRemoveHandler.buildConfig()
                    item1.visible2 = false
                    val config1 = ColorProperty2()
                    config1.color = ColorCacheHolder.getInstance().dominantColor
                    config1.style = 1
                    item1.config = config1
                    if (item1.renderer == null){
                        item1.renderer = StickerOutline.create(1, item1.context)
                    }
                    item1.renderer!!.setParams(item1.config!!)
                    Logger2.log("ImageBlendRender1","addPatchItem1 = ${(System.currentTimeMillis() - t)}")
                    t = System.currentTimeMillis()
                    val editor0 = EditorManager.getInstance(AppApplication.mContext)
                    // The reset runs before both adds, so an exception in an add leaves the
                    // patches reset while success stays false.
                    editor0.resetPatches()
                    val editor1 = EditorManager.getInstance(AppApplication.mContext)
                    editor1.containerItem?.markers?.add(item0)
                    val editor2 = EditorManager.getInstance(AppApplication.mContext)
                    editor2.containerItem?.markers?.add(item1)
                    Logger2.log("ImageBlendRender1","addPatchItem2 = ${(System.currentTimeMillis() - t)}")
                    success = true
                }
            } catch (t: Throwable) {
                t.printStackTrace()    // 记录异常
            }
        }
        callback.accept(success)
    }
}
