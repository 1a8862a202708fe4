/*
 * Wraps the portrait and remove models behind one shared instance, hands image work to
 * ReshapeRepository2 and chains the two model downloads. The portrait download runs first, and its
 * success starts the remove download, so the combined progress moves from 0 to 50 and then from 50
 * to 100. Both callbacks share progress and loading with startDownload and report each step to
 * whatever listener listenerRef still holds.
 */
package app.edit2

import android.content.Context
import android.graphics.Bitmap
import com.alnolix.midaza.server.model.ModelDownloader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import app.removal.MattingRenderer
import app.matting.PortraitMattingProcessor
import java.lang.ref.WeakReference

/**
 * 智能美型相关工具
 */
class ReshapeRepository(ioDispatcher: CoroutineDispatcher) {

    private val portraitModel = PortraitMattingProcessor.getInstance()
    val removeModel = MattingRenderer.getInstance()

    // 使用弱引用持有监听器
    var listenerRef: WeakReference<ReshapeListener>? = null
    var progress = 0f
    var loading = false

    companion object {
        // 将INSTANCE设置为@Volatile以保证多线程下的可见性
        @Volatile
        private var INSTANCE: ReshapeRepository? = null

        /**
         * 返回ReshapeRepository的单例实例。
         * 如果尚未实例化，则创建一个新实例。
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher) = INSTANCE ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances; later calls get the existing instance and their dispatcher
            // argument is ignored.
            INSTANCE ?: ReshapeRepository(ioDispatcher).also { INSTANCE = it }
        }
    }

    /**
     * 超级抠图模型是否下载成功
     */
    fun isReady(): Boolean {
        return portraitModel.isLoaded() && removeModel.isModelReady()
    }

    /**
     * 异步地重塑图像
     *
     * 此方法使用协程在后台线程上执行图像重塑操作，
     * 完成后将结果通过Result类包装并返回。
     */
    suspend fun reshapeImage(
        originBitmap: Bitmap, maskBitmap: Bitmap,
        context: Context
    ): Result<Bitmap> {
        // Any Throwable but a cancellation is returned as Result.failure, so callers receive no
        // other exception from this method.
        return try {
            // Same work as the twin repository: inpaint the masked area with the remove model.
            ReshapeRepository2.getInstance(Dispatchers.IO).processBitmapsWithContext(originBitmap, maskBitmap, context)
        } catch (e: CancellationException) {
            // Caught before Throwable because it is a subclass; rethrowing keeps coroutine
            // cancellation working instead of turning it into a failure result.
            throw e
        } catch (e: Throwable) {
            // A Result returned by the delegate, failed or not, passes through unchanged; only
            // thrown errors are wrapped here.
            Result.failure(e)
        }
    }

    /**
     * 对图片做抠图
     *
     * @param bitmap 要清理的图片
     */
    suspend fun cleanupBitmap(
        bitmap: Bitmap
    ): Result<Bitmap> {
        return try {
            // Same work as the twin repository: portrait matting gives the mask.
            ReshapeRepository2.getInstance(Dispatchers.IO).processBitmap(bitmap)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** Downloads the portrait model, then the remove model; progress reaches listenerRef. */
    fun startDownload() {
        // While a download chain is running, a repeated call returns here instead of starting a
        // second chain.
        if (loading) return
        loading = true
        progress = 0f
        // Only the portrait download starts here; the remove download is started from
        // portraitCallback.onFinished.
        portraitModel.startDownload(portraitCallback)
    }

    /**
     * onProgress gets the current model's own rate first and the combined 0 to 100 value second;
     * onComplete comes only after the remove model finishes, and onError2 names the stage that
     * failed.
     */
    interface ReshapeListener {
        fun onProgress(progress: Float, percent: Float, task: String)
        fun onComplete(task: String)
        fun onError2(task: String)
    }

    // 人像模型占总进度的前一半
    private val portraitCallback = object : ModelDownloader.DownloadListener {
        override fun onProgress(rate: Float) {
            Logger2.debug(
                "ReshapeRepository",
                "onLoadProgress progress $rate downloadingTask:DownloadModel_Portrait"
            )
            // The portrait rate is halved into the first half of the total, e.g. rate 60 gives
            // combined progress 30.
            this@ReshapeRepository.progress = rate / 2
            listenerRef?.get()?.onProgress(
                rate, progress,
                "DownloadModel_Portrait"
            )
        }

        override fun onStart() {
            Logger2.debug(
                "ReshapeRepository",
                "onLoadStart downloadingTask:DownloadModel_Portrait"
            )
        }

        override fun onFinished(success: Boolean) {
            Logger2.debug(
                "ReshapeRepository",
                "onLoadComplete:$success downloadingTask:DownloadModel_Portrait"
            )
            if (success) {
                // Pinned to exactly 50 so the remove stage starts from the midpoint even if the
                // last reported rate was below 100.
                progress = 50f
                listenerRef?.get()?.onProgress(
                    100f, this@ReshapeRepository.progress,
                    "DownloadModel_Portrait"
                )
                // 人像模型完成后继续下载消除模型
                removeModel.startDownload(removeCallback)
            } else {
                // Failing here resets progress and loading, so startDownload can be called again,
                // and the remove download is not started.
                progress = 0f
                loading = false
                listenerRef?.get()?.onError2("DownloadModel_Portrait")
            }
        }
    }

    // 消除模型占总进度的后一半
    private val removeCallback = object : ModelDownloader.DownloadListener {
        override fun onProgress(rate: Float) {
            Logger2.debug(
                "ReshapeRepository",
                "onLoadProgress progress $rate downloadingTask:DownloadModel_Remove"
            )
            // Offset by the portrait half, e.g. rate 40 gives 50 + 20 = 70.
            progress = 50f + rate / 2f
            listenerRef?.get()?.onProgress(
                rate, progress,
                "DownloadModel_Remove"
            )
        }

        override fun onStart() {
            Logger2.debug(
                "ReshapeRepository",
                "onLoadStart downloadingTask:DownloadModel_Remove"
            )
        }

        override fun onFinished(success: Boolean) {
            Logger2.debug(
                "ReshapeRepository",
                "onLoadComplete:$success downloadingTask:DownloadModel_Remove"
            )
            // Cleared before the listener is told, so a listener may call startDownload again from
            // onComplete or onError2.
            loading = false
            if (success) {
                progress = 100f
                listenerRef?.get()?.onComplete("DownloadModel_Remove")
            } else {
                progress = 0f
                listenerRef?.get()?.onError2("DownloadModel_Remove")
            }
        }
    }

}
