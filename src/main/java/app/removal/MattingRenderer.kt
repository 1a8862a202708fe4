package app.removal

import android.graphics.Bitmap
import app.ai.BaseModelHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.InpaintModelFactory
import com.android.inpaint.InPaint
import com.alnolix.midaza.server.model.ModelDownloader
import com.alnolix.midaza.server.model.ModelDownloader.DownloadListener
import config.InPaintConfig

/**
 * The object removal (inpaint) model: downloaded through InpaintModelFactory and loaded into the
 * InPaint engine. Like the portrait matting model, one download runs at a time and every
 * registered listener hears it.
 */
class MattingRenderer : BaseModelHelper() {
    val engine = InPaint()

    val progressListeners: ArrayList<DownloadListener> = arrayListOf()

    /** -1 while no download runs, else the last progress (0 to 1). */
    var downloadProgress = -1f

    override fun getModelNames(): ArrayList<String> = arrayListOf("inpaint.model")

    /**
     * Fills the masked area of [src] with the loaded model into [out] (a new ARGB_8888 bitmap of
     * src's size when null). Null when an input is missing or the engine fails.
     */
    fun matte(src: Bitmap?, mask: Bitmap?, out: Bitmap?): Bitmap? {
        if (src == null || mask == null) return null
        val output = out ?: Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        return if (engine.repairImage(src, mask, output) == 0) output else null
    }

    override fun createModel(): ModelDownloader =
        InpaintModelFactory.createInpaintModel(AppApplication.appContext!!)

    override fun verifyModelFile(modelPath: String): Boolean {
        engine.release()
        return engine.init(AppApplication.appContext, InPaintConfig().apply { path = modelPath })
    }

    /** True once the model files are downloaded. */
    fun isModelReady(): Boolean = isLoaded()

    override fun startDownload(listener: DownloadListener?) {
        listener?.also { progressListeners.add(it) }
        // A running download is joined, not restarted.
        if (downloadProgress >= 0f) return
        super.startDownload(object : DownloadListener {
            override fun onProgress(progress: Float) {
                downloadProgress = progress
                progressListeners.forEach { it.onProgress(progress) }
            }

            override fun onStart() {
                downloadProgress = 0f
                progressListeners.forEach { it.onStart() }
            }

            override fun onFinished(success: Boolean) {
                downloadProgress = -1f
                progressListeners.forEach { it.onFinished(success) }
            }
        })
    }

    companion object {
        @Volatile
        private var instance: MattingRenderer? = null

        @JvmStatic
        fun getInstance(): MattingRenderer =
            instance ?: synchronized(this) { instance ?: MattingRenderer().also { instance = it } }
    }
}
