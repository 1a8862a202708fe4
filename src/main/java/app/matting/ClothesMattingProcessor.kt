/*
 * Manages the downloadable clothes segmentation model and uses it to set up the shared matting
 * engine, as a lazily created singleton. checkAndLoad frees any loaded engine and defers to the
 * base class. verifyModelFile then builds a fresh PortraitMatting configured for segmentation
 * only, with a 512 input size. startDownload merges overlapping requests: each caller's listener
 * joins one list, and only a call made while no download is running starts the base download and
 * forwards its events to every listener.
 */
package app.matting

import android.graphics.Bitmap
import app.ai.BaseModelHelper
import app.matting2.MattingEngineHolder
import com.android.algo.portraitmatting.PortraitMatting
import com.android.algo.portraitmatting.PortraitMattingParam
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.ModelDownloader
import com.alnolix.midaza.server.model.ModelDownloader.DownloadListener
import com.alnolix.midaza.server.model.PortraitClothesModelFactory

/**
 * 服装抠图模型处理器
 */
class ClothesMattingProcessor : BaseModelHelper() {
    val matchingEngine: MattingEngineHolder = MattingEngineHolder.getInstance(AppApplication.appContext)

    var mattingMask: Bitmap? = null

    /**
     * 模型文件名列表
     */
    override fun getModelNames(): ArrayList<String> = arrayListOf("clothes_v2_512.model")

    /**
     * 验证并加载模型
     */
    override fun checkAndLoad(): Boolean {
        // A previously loaded engine is freed and ready is cleared before the base class loads
        // again.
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
        // The model path always comes from the single clothes model name, whatever modelName is
        // passed.
        val segModelPath = getModelPath("clothes_v2_512.model")

        matchingEngine.matting?.release()

        val mattingParam = PortraitMattingParam()
        val matting = PortraitMatting()

        // The new engine is stored on the shared holder before init runs, so it stays there even
        // if init returns false.
        matchingEngine.matting = matting
        mattingParam.apply {
            this.segModelPath = segModelPath
            mattingModelPath = ""
            needMatting = false
            segInputSize = 512
        }

        return matting.init(matchingEngine.context, mattingParam)
    }

    val progressListeners: ArrayList<DownloadListener> = arrayListOf()

    /**
     * This works as a running flag. -1 means idle, and any value from 0 up means a download is
     * under way. onFinished resets it to -1 whether or not the download succeeded.
     */
    var lastProgress = -1f

    override fun startDownload(downloadListener: DownloadListener?) {
        downloadListener?.also {
            progressListeners.add(it)
        }
        // A second call made during a download adds its listener and returns here, then receives
        // the remaining events. The list is not cleared on finish, so listeners added earlier also
        // hear any later download.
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
        return PortraitClothesModelFactory.create(AppApplication.appContext)
    }

    private object SingleHolder {
        var instance: ClothesMattingProcessor? = null
            /**
             * The synchronized getter creates the instance once and never returns null, which is
             * why getInstance can use !!.
             */
            @Synchronized get() {
                return field ?: ClothesMattingProcessor().also { field = it }
            }
    }

    companion object {
        @JvmStatic
        fun getInstance(): ClothesMattingProcessor = SingleHolder.instance!!
    }

}
