/*
 * Finds the path of the original image and loads it as a bitmap bounded by the maximum image size,
 * keeping the chosen path for later calls.
 */
package app.bitmap

import android.graphics.Bitmap
import android.text.TextUtils
import app.ai.task.CartoonTaskProcessor
import app.history.UndoRedoController
import logging.Logger2
import app.model2.TextureLayer
import app.navigation.FragmentNavigator
import com.alnolix.midaza.AppApplication
import explore.config.CartoonBean

/**
 * 加载原始位图
 */
class OriginalBitmapLoader {
    lateinit var _gridImageItem: TextureLayer

    private val cache = CartoonTaskProcessor()
    private var loader = CartoonBean()

    var loaded: Boolean = false
    private var originalPath: String? = null

    /**
     * _gridImageItem is lateinit, so it must be set before this call whenever no path can be found
     * in history. Once a path is chosen it stays in originalPath, so later calls skip the history
     * lookup.
     */
    fun loadOriginalBitmap(): Pair<String?, Bitmap?> {
        val path2 = if (TextUtils.isEmpty(originalPath)) {
            // originalPath 为空时，取当前历史步骤中第一个图层的路径
            UndoRedoController.HOLDER.getInstance5().getCurrentStep()?.containerItem?.getFirstLayer()?.assetPath
        } else {
            originalPath
        }

        // 仍为空时退回到当前图层的路径
        val targetPath = if (TextUtils.isEmpty(path2)) {
            _gridImageItem.assetPath
        } else path2
        originalPath = targetPath

        Logger2.log("getOriginalBitmap", "originalPath = $originalPath")

        // The same maximum size is used for both width and height.
        val thumbSize = FragmentNavigator.maxImageSize
        val bitmap = app.model2.ItemImageLoader.loadItemImage(
            thumbSize,
            thumbSize,
            AppApplication.mContext,
            targetPath,
            true,
        ).bitmap

        return originalPath to bitmap
    }
}
