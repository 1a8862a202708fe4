/*
 * Wraps a face-light algorithm as a lazily created singleton that extracts a depth bitmap from an
 * image. verifyModelFile builds the algorithm from the model folder and stores it in algoHolder.
 * extractDepthBitmap and checkAndLoad use that holder under its lock. startDownload tracks
 * progress and forwards each download event to the callbacks on the UI thread.
 */
package app.depth

import android.graphics.Bitmap
import app.ai.BaseModelHelper
import logging.Logger2
import app.image.UiThreadRunner
import app.edit.viewmodel.BitmapCaptureCallback
import app.image.ImageUtils
import app.image.LanguageUtils
import app.util2.AppLogger
import com.android.algo.face.light.FaceLightAlgo
import com.android.algo.face.light.FaceLightAlgoParam
import com.android.algo.face.light.FaceLightInfo
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.model.DepthModelFactory
import com.alnolix.midaza.server.model.ModelDownloader
import java.io.File

class DepthLightModel : BaseModelHelper() {

    /**
     * Its owner holds the current FaceLightAlgo, and the holder is also the lock that orders
     * inference against release.
     */
    @JvmField val algoHolder = BitmapCaptureCallback()
    // Download progress; -1 while no download is running.
    var progress = -1f

    override fun verifyModelFile(path: String): Boolean {
        // The folder path is the model root plus a name taken from the download URL, ending with a
        // separator.
        val fullPath = AppPaths.getModelPath(AppApplication.mContext) +
                File.separator + LanguageUtils.getFileNameFromUrl("https://cdn.example/android/model/depth_v1.0.0_20260415.zip") + File.separator

        try {
            val param = FaceLightAlgoParam().also { it.modelPath = fullPath }

            val algo = FaceLightAlgo()
            // The algorithm is stored before init, so it stays in the holder even when init
            // returns false or throws.
            algoHolder.owner = algo
            return algo.init(AppApplication.mContext, param)
        } catch (e: Exception) {
            AppLogger.log("init error: ", e.message, "DepthLightLib")
        }

        return false
    }

    override fun createModel(): ModelDownloader {
        return DepthModelFactory.create(AppApplication.mContext)
    }

    fun extractDepthBitmap(src: Bitmap): Bitmap? {
        // ready comes from the base helper. When it is false, null is returned without touching
        // the algorithm.
        if (!ready) {
            Logger2.log("DepthLightModelHelper", "processDepthInfo init failed")
            return null
        }

        var depthInfo: FaceLightInfo? = null
        synchronized(algoHolder) {
            if (ImageUtils.isValid(src)) {
                // The whole image is used as the region, for example an 800×600 bitmap gives [0,
                // 0, 800, 600]. Only the first result is used.
                val rect = intArrayOf(0, 0, src.width, src.height)
                try {
                    val algo = algoHolder.owner as FaceLightAlgo?
                    val infos = algo?.getFaceLightInfo(src, rect, 1)
                    depthInfo = if (infos.isNullOrEmpty()) null else infos[0]
                } catch (e: Exception) {
                    Logger2.log("DepthLightLib", "getFaceLightInfo error: " + e.message)
                }
            }
        }

        val depthBitmap = depthInfo?.depthBitmap
        // A missing algorithm, an empty result, an exception or an invalid bitmap all end here as
        // null.
        if (!ImageUtils.isValid(depthBitmap)) {
            Logger2.log("DepthLightModelHelper", "processDepthInfo failed")
            return null
        }

        return depthBitmap
    }

    override fun getModelNames(): ArrayList<String> {
        return arrayListOf("depth.model")
    }

    override fun checkAndLoad(): Boolean {
        // ready is cleared before release, and the lock makes release wait for any extraction that
        // already holds it.
        if (ready) {
            ready = false
            synchronized(algoHolder) {
                val algo = algoHolder.owner as FaceLightAlgo?
                if (algo != null) {
                    algo.release()
                }
            }
        }
        return super.checkAndLoad()
    }

    /**
     * Every download event is forwarded to these listeners on the UI thread.
     */
    val callbacks = ArrayList<ModelDownloader.DownloadListener>()

    override fun startDownload(listener: ModelDownloader.DownloadListener?) {
        // A value of 0 or more means a download is running, so a second call returns at once.
        if (progress >= 0f) return

        super.startDownload(object : ModelDownloader.DownloadListener {
            override fun onStart() {
                UiThreadRunner.post {
                    callbacks.forEach { it.onStart() }
                }
                progress = 0f
            }

            override fun onProgress(progress: Float) {
                UiThreadRunner.post {
                    callbacks.forEach { it.onProgress(progress) }
                }
                this@DepthLightModel.progress = progress
            }

            override fun onFinished(success: Boolean) {
                UiThreadRunner.post {
                    callbacks.forEach { it.onFinished(success) }
                }
                progress = -1f
            }
        })
    }

    companion object {
        @JvmField var instance: DepthLightModel? = null

        /**
         * The method is synchronized so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): DepthLightModel {
            if (instance == null) {
                instance = DepthLightModel()
            }
            return instance!!
        }
    }
}
