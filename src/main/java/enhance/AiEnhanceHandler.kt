/*
 * Drives the normal and ultra enhance processors from the image being edited. getOriginalPath
 * resolves and remembers the source path, loadOriginalBitmap decodes it once and caches it by
 * path, and each run method hands its processor a mutable copy plus an extension taken from the
 * path. Errors while loading or processing are printed, not rethrown.
 */
package enhance

import android.graphics.Bitmap
import android.text.TextUtils
import app.ai.task.AiEnhanceExportProcessor
import app.ai.task.UltraEditTaskProcessor
import app.navigation.FragmentNavigator
import app.editor2.EditorManager
import app.history.UndoRedoController
import app.image.FileUtils
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.EnhanceEditParams
import com.alnolix.midaza.net.could_ai.bean.UltraEditParams
import java.io.File

class AiEnhanceHandler {

    val normalEnhancer = AiEnhanceExportProcessor()
    val ultraEnhancer = UltraEditTaskProcessor()

    /** The image the export enhance starts from; set when the edit item carries a cloud input. */
    var inputPath: String? = null

    /** The last enhance result file made from [inputPath]; deleted when the input changes. */
    var cachedResult: File? = null
    private var bitmapCache: BitmapCacheInfo? = null

    /**
     * Returns the normal processor's taskLabel or the ultra processor's modelName; other types
     * give an empty string.
     */
    fun resolveOutputPath(processType: String): String {
        return when (processType) {
            "gfpgan" -> normalEnhancer.taskLabel
            "gfpgan-ultra" -> ultraEnhancer.modelName
            else -> ""
        }
    }

    /**
     * A non-empty inputPath is kept; otherwise the current undo step's first layer is tried, then
     * the scene's first layer, and null is returned if neither has a path.
     */
    fun getOriginalPath(): String? {
        if (TextUtils.isEmpty(inputPath)) {
            inputPath = UndoRedoController.getInstance().getCurrentStep()?.containerItem?.firstLayer?.assetPath
        }
        if (TextUtils.isEmpty(inputPath)) {
            EditorManager.getInstance(AppApplication.mContext).scene.firstLayer?.let {
                inputPath = it.assetPath
            }
        }
        return inputPath
    }

    /**
     * Reuses the cache only when its key matches the path (null maps to an empty key) and the
     * bitmap is still valid; otherwise the old bitmap is recycled before decoding within
     * maxImageSize on both sides. A null decode throws at the assertion.
     */
    fun loadOriginalBitmap(): Bitmap {
        val path = getOriginalPath()
        val key = path ?: ""
        AppLogger.log("originalPath = ", path, "AIEnhanceHandler")

        // 检查缓存
        val cached = bitmapCache
        if (cached != null && cached.key == key && ImageUtils.isValid(cached.bitmap)) {
            return cached.bitmap
        }

        // 回收旧缓存
        ImageUtils.recycleBitmap(bitmapCache?.bitmap)
        bitmapCache = null

        // 加载新bitmap
        val dimen = FragmentNavigator.maxImageSize
        val bitmap = ItemImageLoader.loadItemImage(dimen, dimen, AppApplication.mContext, path, true).bitmap!!
        bitmapCache = BitmapCacheInfo(key, bitmap)
        return bitmap
    }

    fun runEnhance(params: EnhanceEditParams) {
        try {
            val original = loadOriginalBitmap()
            // The processor gets a copy so the cached original stays untouched; a null config
            // falls back to ARGB_8888.
            val bitmap = original.copy(original.config ?: Bitmap.Config.ARGB_8888, true)
            val ext = FileUtils.getCorrectFileExtension(getOriginalPath(), ".jpg")
            normalEnhancer.processImageEnhance(params, bitmap, ext, getOriginalPath().orEmpty())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun startQuickEnhance() {
        try {
            val path = getOriginalPath()
            // Sends no notifications when the source file is missing; success reports the
            // unchanged original path.
            if (path != null && File(path).exists()) {
                normalEnhancer.notifyCreated()
                normalEnhancer.taskStatus = 13
                normalEnhancer.notifySuccess(path, "")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun runUltraEnhance(params: UltraEditParams) {
        try {
            val original = loadOriginalBitmap()
            val bitmap = original.copy(original.config ?: Bitmap.Config.ARGB_8888, true)
            val ext = FileUtils.getCorrectFileExtension(getOriginalPath(), ".jpg")
            ultraEnhancer.processUltra(params, bitmap, ext, getOriginalPath().orEmpty())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private data class BitmapCacheInfo(val key: String, val bitmap: Bitmap)
}
