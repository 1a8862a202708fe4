/*
 * Loads two models, a portrait matting one and a removal one, and runs them on bitmaps off the
 * main thread. refreshDownloadState starts a chain in which the portrait download runs first. Only
 * if it succeeds does its listener start the removal download. Both listeners fold their step
 * progress into one 0–100 value and report it to a weakly held ProgressListener. processBitmap and
 * processBitmapsWithContext wrap each model call in a Result.
 */
package app.edit2

import android.content.Context
import android.graphics.Bitmap
import logging.Logger2
import app.matting.PortraitMattingProcessor
import app.removal.MattingRenderer
import com.alnolix.midaza.server.model.ModelDownloader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * @desc: 模型加载
 *
 */
class ReshapeRepository2(val ioDispatcher: CoroutineDispatcher) {

    /**
     * progress is the current step's own value and totalProgress the combined one. label names the
     * step, or is empty when the report comes from refreshDownloadState.
     */
    interface ProgressListener {
        fun onProgress(progress: Float, totalProgress: Float, label: String?)
        fun onLoadComplete(label: String?)
        fun onLoadFailed(label: String?)
    }

    val modelStore: PortraitMattingProcessor = PortraitMattingProcessor.getInstance()
    val removeModelStore: MattingRenderer = MattingRenderer.getInstance()

    /**
     * Held weakly so the store does not keep a screen's listener alive; each report is silently
     * dropped once the listener has been collected.
     */
    var listener: WeakReference<ProgressListener>? = null
    var progress = 0f
    var isDownloading = false

    fun isModelReady() = modelStore.isLoaded() && removeModelStore.isLoaded()

    fun refreshDownloadState() {
        if (isModelReady()) {
            isDownloading = false
            listener?.get()?.onLoadComplete("")
        } else {
            // isDownloading stops a second call from starting another chain; such a call just
            // re-sends the last combined progress.
            if (!isDownloading) {
                progress = 0f
                isDownloading = true
                listener?.get()?.onProgress(0f, progress, "")
                modelStore.startDownload(portraitLoadListener)
            } else {
                Logger2.d("ReshapeRepository", "execCloudModelDownload onDownloadProgress _displayProgress: $progress")
                listener?.get()?.onProgress(0f, progress, "")
            }
        }
    }

    suspend fun processBitmap(bitmap: Bitmap): Result<Bitmap> = try {
        withContext(Dispatchers.IO) {
            // The !! turns a null matting result into a failure inside runCatching.
            runCatching { modelStore.matteSafely(bitmap)!! }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun processBitmapsWithContext(
        source: Bitmap,
        mask: Bitmap,
        context: Context,
    ): Result<Bitmap> = try {
        withContext(Dispatchers.IO) {
            runCatching {
                // The person area under the mask is filled in by the removal (inpaint) model.
                check(removeModelStore.checkAndLoad()) { "remove model not ready" }
                val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
                // output is the same size as source. repairImage must return 0; any other code
                // becomes a failed Result.
                check(removeModelStore.engine.repairImage(source, mask, output) == 0) { "inpaint failed" }
                output
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private val portraitLoadListener = object : ModelDownloader.DownloadListener {
        override fun onProgress(progress: Float) {
            Logger2.d("ReshapeRepository", "onLoadProgress progress $progress downloadingTask:DownloadModel_Portrait")
            // The portrait step fills the first half: a step value of 40 gives 20 overall.
            this@ReshapeRepository2.progress = progress / 2
            listener?.get()?.onProgress(progress, this@ReshapeRepository2.progress, "DownloadModel_Portrait")
        }

        override fun onStart() {
            Logger2.d("ReshapeRepository", "onLoadStart downloadingTask:DownloadModel_Portrait")
        }

        override fun onFinished(success: Boolean) {
            Logger2.d("ReshapeRepository", "onLoadComplete:$success downloadingTask:DownloadModel_Portrait")
            if (success) {
                progress = 50f
                listener?.get()?.onProgress(100f, progress, "DownloadModel_Portrait")
                // The removal download starts only here, after the portrait one succeeds. On
                // failure the chain stops and isDownloading is cleared, so refreshDownloadState
                // can start it again.
                removeModelStore.startDownload(removeLoadListener)
            } else {
                progress = 0f
                isDownloading = false
                listener?.get()?.onLoadFailed("DownloadModel_Portrait")
            }
        }
    }

    private val removeLoadListener = object : ModelDownloader.DownloadListener {
        override fun onProgress(progress: Float) {
            Logger2.d("ReshapeRepository", "onLoadProgress progress $progress downloadingTask:DownloadModel_Remove")
            // The removal step fills the second half: a step value of 40 gives 50 + 20 = 70.
            this@ReshapeRepository2.progress = 50f + progress / 2f
            listener?.get()?.onProgress(progress, this@ReshapeRepository2.progress, "DownloadModel_Remove")
        }

        override fun onStart() {
            Logger2.d("ReshapeRepository", "onLoadStart downloadingTask:DownloadModel_Remove")
        }

        override fun onFinished(success: Boolean) {
            Logger2.d("ReshapeRepository", "onLoadComplete:$success downloadingTask:DownloadModel_Remove")
            // Cleared on both outcomes, because this is the end of the chain.
            isDownloading = false
            if (success) {
                progress = 100f
                listener?.get()?.onLoadComplete("DownloadModel_Remove")
            } else {
                progress = 0f
                listener?.get()?.onLoadFailed("DownloadModel_Remove")
            }
        }
    }

    companion object {
        @Volatile
        private var instance: ReshapeRepository2? = null

        /**
         * Only the first call's dispatcher is used; later calls return the same instance and
         * ignore their argument.
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher): ReshapeRepository2 = instance ?: synchronized(this) {
            instance ?: ReshapeRepository2(ioDispatcher).also { instance = it }
        }
    }
}
