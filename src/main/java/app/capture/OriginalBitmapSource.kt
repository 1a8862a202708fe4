/*
 * Finds and loads the original image that hair edits start from, and builds a cache file path for
 * the result of a given set of edit parameters. loadOriginalBitmap chooses a path in this order:
 * originalPath, then the first layer of the current undo/redo step, then _gridImageItem. It writes
 * the chosen path back to originalPath, so later calls reuse it. getResultCachePath hashes the
 * bitmap that loadOriginalBitmap returns, so it follows the same path choice.
 */
package app.capture

import android.graphics.Bitmap
import android.text.TextUtils
import app.editor.adapter.CacheKeyUtils
import bribevel.HairProcessor
import app.image.DigestUtils
import app.model2.ItemImageLoader
import app.model2.TextureLayer
import app.storage.prefs.PreferencesFactory
import app.ai.task.AiHairTaskProcessor
import app.history.UndoRedoController
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.HairEditParams
import com.alnolix.midaza.server.AppPaths
import app.navigation.FragmentNavigator
import android.content.SharedPreferences
import java.io.File

class OriginalBitmapSource {
    /**
     * This is read only as the last fallback in loadOriginalBitmap. Reading it before it is
     * assigned throws, but only when neither originalPath nor the undo step yields a path.
     */
    lateinit var _gridImageItem: TextureLayer
    val taskProcessor = AiHairTaskProcessor()
    val sourceLoader = HairProcessor.instanceHolder.getInstance()
    // 存储写入后的路径
    var originalPath: String? = null
    var bitmapLoaded = false
    var hairEditParams = HairEditParams()

    /**
     * 根据原图摘要、保存的 uuid 和编辑参数生成结果缓存路径
     */
    fun getResultCachePath(params: HairEditParams): String {
        val bitmapDigest = DigestUtils.hashBitmap(loadOriginalBitmap())
        val preferences: SharedPreferences =
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        val uuid = preferences.getString("uuid", "")
        // The key is hashed twice. First the bitmap digest, the saved uuid and the parameter key
        // are joined and hashed, then that hash is joined with the parameter key again and hashed.
        // A missing uuid counts as empty.
        val cacheKey = DigestUtils.hashString(
            TextUtils.concat(
                DigestUtils.hashString(
                    TextUtils.concat(bitmapDigest, uuid ?: "", params.getHairEditParamKey()).toString()
                ),
                params.getHairEditParamKey()
            ).toString()
        )
        return CacheKeyUtils.concatThree(
            AppPaths.getHairCachePath(AppApplication.appContext),
            File.separator,
            cacheKey
        )
    }

    /**
     * 获取原始 Bitmap
     */
    fun loadOriginalBitmap(): Bitmap {
        val path = if (TextUtils.isEmpty(originalPath)) {
            UndoRedoController
                .HOLDER.getInstance5().getCurrentStep()
                ?.containerItem
                ?.firstLayer
                ?.assetPath
        } else {
            originalPath
        }
        // An empty path from the undo step falls through to _gridImageItem, and whichever path
        // wins is stored for the next call.
        originalPath = path.takeUnless { TextUtils.isEmpty(it) } ?: _gridImageItem.assetPath
        AppLogger.log(
            "originalPath = ",
            originalPath,
            "getOriginalBitmap"
        )

        val bitmap = ItemImageLoader.loadItemImage(
            FragmentNavigator.loadSize,
            FragmentNavigator.loadSize,
            AppApplication.appContext, originalPath, true
        ).bitmap
        return bitmap
    }
}
