/*
 * Downloads and loads the portrait, clothes and skin models in order as one run with shared
 * progress. startLoading begins at index 0. Each model's finished callback, or an already-loaded
 * model, calls advanceLoading, which moves currentIndex from 0 to 1 to 2. After the last step it
 * posts a Boolean result. Progress and results reach the UI thread through tasks posted with
 * UiThreadRunner, and currentIndex is -1 when no run is active.
 */
package app.selective

import app.matting.ClothesMattingProcessor
import app.matting.PortraitMattingProcessor
import app.skin.SkinMattingManager
import app.ui.edit.StickerEnterRunnable
import app.image.UiThreadRunner
import com.alnolix.midaza.server.model.ModelDownloader
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 模型下载辅助器，负责管理人像、皮肤和服装分割模型的下载及加载状态
 *
 */
class SelectiveModelHelper {

    // 人像分割模型实例
    val portraitModel = PortraitMattingProcessor.getInstance()

    // 服装分割模型实例
    val clothesModel = ClothesMattingProcessor.getInstance()

    // 皮肤分割模型实例
    val skinModel = SkinMattingManager.getInstance()

    // 模型下载进度监听器集合
    val listeners = CopyOnWriteArraySet<ModelDownloader.DownloadListener>()

    // 当前下载中的模型索引
    @Volatile
    var currentIndex = -1

    // 人像模型下载监听器
    val portraitListener: ModelDownloader.DownloadListener = ModelDownloadListener(this, 0, "Portrait")

    // 皮肤模型下载监听器
    val skinListener: ModelDownloader.DownloadListener = ModelDownloadListener(this, 2, "Skin")

    // 服装模型下载监听器
    val clothesListener: ModelDownloader.DownloadListener = ModelDownloadListener(this, 1, "Portrait clothes")

    // 下载进度
    @Volatile
    var progress = 0f

    // 是否正在下载中
    @Volatile
    var running = false

    // 人像模型是否正在加载
    var portraitLoading = false

    // 服装模型是否正在加载
    var clothesLoading = false

    companion object {
        @Volatile
        @JvmField var instance: SelectiveModelHelper? = null

        /**
         * Double-checked locking: the volatile instance is read without the lock, and the lock is
         * taken only while it is null, so at most one helper is created.
         */
        fun getInstance(): SelectiveModelHelper {
            return instance ?: synchronized(this) {
                instance ?: SelectiveModelHelper().apply {
                    instance = this
                }
            }
        }
    }

    /**
     * 检查所有模型是否已准备就绪
     *
     * @return 如果所有模型均已加载则返回true，否则返回false
     */
    fun allReady(): Boolean = portraitModel.isLoaded() && clothesModel.isLoaded() && skinModel.isLoaded()

    /**
     * 开始加载所有模型
     * 如果所有模型已准备就绪，则直接返回成功；
     * 如果正在下载中，则返回当前进度；
     * 否则启动下载流程。
     */
    fun startLoading() {
        // 检查模型是否都已经准备完毕
        if (allReady()) {
            // All three models are already loaded, so success is reported at once and no download
            // starts.
            running = false
            progress = 100f
            UiThreadRunner.post(NotifyBooleanListenersTask(this, true))
            return
        }

        // A call during an active run only re-posts the current progress and does not start a
        // second chain.
        if (running) {
            UiThreadRunner.post(NotifyFloatListenersTask(this, progress))
            return
        }

        running = true
        progress = 0f
        UiThreadRunner.post(StickerEnterRunnable(target = this, kind = 1))
        currentIndex = 0
        // An already-loaded portrait model skips its download and goes straight on to the clothes
        // step.
        if (portraitModel.isLoaded()) {
            advanceLoading(0, true)
        } else {
            // Once a portrait download has been started with the listener, later calls pass null
            // so the listener is not registered again.
            if (portraitLoading) {
                portraitModel.startDownload(null)
                return
            }
            portraitLoading = true
            portraitModel.startDownload(portraitListener)
        }
    }

    /**
     *
     *  推进下一个模型加载
     * @param loadedIndex 刚加载完的模型索引
     * 用于触发下一个模型的加载，或在所有模型加载完成后通知结果。
     */
    fun advanceLoading(loadedIndex: Int, succeed: Boolean) {
        // Any failure ends the whole run: state is reset, false is posted, and the remaining
        // models are not attempted.
        if (!succeed) {
            currentIndex = -1
            running = false
            progress = 0f
            UiThreadRunner.post(NotifyBooleanListenersTask(this, false))
            return
        }

        // Progress after a finished model is (100 + loadedIndex * 100) / 3, giving about 33.3,
        // 66.7 and 100 for indexes 0, 1 and 2.
        progress = (100f.coerceIn(0f, 100f) + loadedIndex * 100f) / 3f
        UiThreadRunner.post(NotifyFloatListenersTask(this, progress))

        // The order is portrait 0, clothes 1, skin 2. Already-loaded models recurse straight away,
        // so one call can pass through up to three steps.
        when (loadedIndex) {
            0 -> {
                currentIndex = 1
                if (clothesModel.isLoaded()) {
                    advanceLoading(1, true)
                    return
                } else if (clothesLoading) {
                    clothesModel.startDownload(null)
                    return
                }
                clothesLoading = true
                clothesModel.startDownload(clothesListener)
            }

            1 -> {
                // Skin has no loading flag, so its listener is passed on every start.
                currentIndex = 2
                if (skinModel.isLoaded()) {
                    advanceLoading(2, true)
                    return
                }
                skinModel.startDownload(skinListener)
            }

            else -> {
                // The final result is checked again with allReady instead of being assumed, and
                // progress ends at 100 or 0 to match it.
                val succeed1 = allReady()
                currentIndex = -1
                running = false
                progress = if (succeed1) 100f else 0f
                UiThreadRunner.post(NotifyBooleanListenersTask(this, succeed1))
            }
        }
    }
}
