/*
 * Manages the downloadable portrait segmentation and matting models and runs the shared matting
 * engine to produce a person mask. It is a lazily created singleton. matteSafely loads the models,
 * matting one bitmap, and always frees the engine afterwards. runMatting alone relies on an
 * earlier successful checkAndLoad having set ready. startDownload merges overlapping download
 * requests through one shared listener list, with lastProgress at -1 meaning idle.
 */
package app.matting

import android.graphics.Bitmap
import app.ai.BaseModelHelper
import app.matting2.ContoursHelper
import com.android.algo.portraitmatting.PortraitMatting
import com.android.algo.portraitmatting.PortraitMattingParam
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.ModelDownloader
import com.alnolix.midaza.server.model.ModelDownloader.DownloadListener
import com.alnolix.midaza.server.model.PortraitModelFactory

/**
 * 人像抠图模型处理器
 */
class PortraitMattingProcessor : BaseModelHelper() {
    val matchingEngine: ContoursHelper = ContoursHelper.getInstance(AppApplication.appContext)

    var mattingMask: Bitmap? = null

    /**
     * 模型文件名列表
     */
    override fun getModelNames(): ArrayList<String> = arrayListOf(
        "portrait_seg_v5.1.model",
        "portrait_matting_v5.1.model"
    )

    /**
     * 验证并加载模型
     */
    override fun checkAndLoad(): Boolean {
        if (ready) {
            ready = false
            matchingEngine.matting?.release()
        }
        return super.checkAndLoad()
    }

    /**
     * 使用模型文件初始化抠图引擎
     */
    override fun verifyModelFile(modelName: String): Boolean {
        // Both paths are looked up by fixed model names, whatever modelName is passed.
        val segModelPath = getModelPath("portrait_seg_v5.1.model")
        val mattingModelPath = getModelPath("portrait_matting_v5.1.model")

        matchingEngine.matting?.release()

        val mattingParam = PortraitMattingParam()
        val matting = PortraitMatting()

        // The engine is stored on the shared holder before init, so it stays there even when init
        // fails.
        matchingEngine.matting = matting
        mattingParam.apply {
            this.segModelPath = segModelPath
            this.mattingModelPath = mattingModelPath
        }

        return matting.init(matchingEngine.context, mattingParam)
    }

    /**
     * 加载模型并执行一次抠图，结束后释放抠图引擎
     */
    fun matteSafely(srcBitmap: Bitmap): Bitmap? {
        try {
            if (!checkAndLoad()) return null
            return runMatting(srcBitmap)
        } finally {
            matchingEngine.matting?.release()
            // finally also runs after the early null return or an exception. So on every exit the
            // engine is freed and ready is false, and a later runMatting returns null until
            // checkAndLoad runs again.
            ready = false
        }
    }

    fun runMatting(srcBitmap: Bitmap): Bitmap? {
        if (!ready) return null

        val ai = matchingEngine
        // The mask holds one alpha byte per pixel at the source's size, and the engine writes the
        // matte into it.
        val mask = Bitmap.createBitmap(
            srcBitmap.width,
            srcBitmap.height,
            Bitmap.Config.ALPHA_8
        )

        // If no engine is set, the result counts as -1. Any non-zero code is a failure.
        val result = ai.matting?.run(srcBitmap, mask) ?: -1
        if (result != 0) {
            mask.recycle()
            // The mask is freed and mattingMask cleared on failure, so an earlier mask is not left
            // as the current result.
            mattingMask = null
            return null
        }

        // Converts the alpha mask to a mutable ARGB_8888 copy at four bytes per pixel. For
        // example, a 1000×1000 mask grows from about 1 MB to about 4 MB before the ALPHA_8
        // original is recycled.
        val mutableMask = mask.copy(Bitmap.Config.ARGB_8888, true)

        mask.recycle()

        mattingMask = mutableMask

        return mutableMask
    }

    val progressListeners: ArrayList<DownloadListener> = arrayListOf()

    var lastProgress = -1f

    override fun startDownload(downloadListener: DownloadListener?) {
        downloadListener?.also {
            progressListeners.add(it)
        }
        // A call made while a download is running only joins the listener list. Listeners stay in
        // the list after finishing, so they also hear later downloads.
        if (lastProgress >= 0f) {
            return
        }
        super.startDownload(object : DownloadListener {
            override fun onProgress(progress: Float) {
                progressListeners.forEach { it.onProgress(progress) }
                lastProgress = progress
            }

            override fun onStart() {
                progressListeners.forEach { it.onStart() }
                lastProgress = 0f
            }

            override fun onFinished(success: Boolean) {
                progressListeners.forEach { it.onFinished(success) }
                lastProgress = -1f
            }

        })
    }

    override fun createModel(): ModelDownloader {
        return PortraitModelFactory.create(AppApplication.appContext)
    }

    private object SingleHolder {
        var instance: PortraitMattingProcessor? = null
            /**
             * The synchronized getter builds the instance once and never returns null, so
             * getInstance's !! cannot fail.
             */
            @Synchronized get() {
                return field ?: PortraitMattingProcessor().also { field = it }
            }
    }

    companion object {
        @JvmStatic
        fun getInstance(): PortraitMattingProcessor = SingleHolder.instance!!
    }


}
