/*
 * Downloads and checks the model files for the beauty filter in three steps, one after another:
 * the portrait matting model, then the skin matting model, then a packaged archive that is fetched
 * through the shared ModelLocator state. loadModelAsync starts the chain. Each step's listener
 * starts the next step only when the current one succeeds, and any failure ends the run with a
 * false result. All three listeners write to one displayProgress value that runs from 0 to 100,
 * and every progress or result update is posted to the UI thread. The final step copies the two
 * matting model folders into the package folder, then re-runs isModelReady to decide the reported
 * outcome.
 */
package beauty.model

import android.annotation.SuppressLint
import android.util.Log
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.ApiFactory
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.model.ModelDownloader
import app.image.ChecksumUtils
import app.image.FileUtils
import app.image.LanguageUtils
import logging.Logger
import app.image.UiThreadRunner
import app.matting.PortraitMattingProcessor
import app.skin.SkinMattingManager
import model.download.DownloadState
import model.download.ModelLocator
import model.download.ModelDownloadTask
import java.io.File
import java.util.LinkedList

class BeautyFilterModelHelper {

    /**
     * Holds the app context and a download state whose listener list receives the package
     * download's events; the skin step registers beautyFilterCallback here before it enqueues the
     * archive.
     */
    @JvmField val modelFileStore: ModelLocator = ModelLocator().apply {
        context = AppApplication.appContext
        state = DownloadState().apply {
            progressMap = HashMap<Any?, Any?>()
            listeners = LinkedList()
        }
    }
    /**
     * The portrait step of the chain; isModelReady also requires it to report loaded.
     */
    private val beautyRepo = PortraitMattingProcessor.getInstance()
    private val skinRepo = SkinMattingManager.getInstance()
    val pendingList = ArrayList<ModelDownloader.DownloadListener?>()
    private var displayProgress: Float = 0f
    /**
     * Read and written from download callbacks as well as from callers, so volatile keeps each
     * write visible on other threads; it stops loadModelAsync from starting a second chain.
     */
    @Volatile
    private var loading: Boolean = false
    val isLoading: Boolean get() = loading


    companion object {
        private const val TAG = "BeautyFilterModelHelper"
        private const val BEAUTY_FILTER_MODEL_URL =
            "https://cdn.example/app/android/model/beauty_filter_v1.0.0_20260211.zip"

        @SuppressLint("StaticFieldLeak")
        private var instance: BeautyFilterModelHelper? = null

        /**
         * Synchronized lazy creation, so concurrent callers all get the same single helper and
         * share one loading flag and one progress value.
         */
        @Synchronized
        fun getInstance(): BeautyFilterModelHelper {
            if (instance == null) {
                instance = BeautyFilterModelHelper()
            }
            return instance!!
        }
    }

    /**
     * Ready means both matting repos are loaded, the archive exists under the model path with the
     * expected MD5, and the unpacked model folder holds files; if any check fails, the result is
     * false.
     */
    fun isModelReady(): Boolean {
        if (!beautyRepo.isLoaded() || !skinRepo.isLoaded()) return false
        val context = modelFileStore.context
        val modelDownloadUrl = BEAUTY_FILTER_MODEL_URL
        val localPath =
            AppPaths.getModelPath(context) + File.separator + LanguageUtils.getFileNameFromUrl(
                modelDownloadUrl
            )
        val localFile = File(localPath)
        val existAvailableFile = FileUtils.isFileValid(localPath)
        val md5Match =
            existAvailableFile && ChecksumUtils.verifyMd5(localFile, "0b6de4505e3c015e3d03877469b7e93d")
        val isFoldeImageLoaded = md5Match && FileUtils.hasFiles(ModelLocator.buildModelPath(context))
        return if (md5Match && isFoldeImageLoaded) true else false
    }

    /**
     * Three outcomes: if the model is ready, success is posted at once; if a run is in progress,
     * the current displayProgress is re-posted so a new caller catches up; otherwise progress
     * resets to 0 and the portrait download starts.
     */
    fun loadModelAsync() {
        if (isModelReady()) {
            loading = false
            notifyLoadResult(true)
        } else {
            if (loading) {
                Logger.d(TAG, "loadModelAsync onDownloadProgress _displayProgress: $displayProgress")
                postProgress(displayProgress)
            } else {
                displayProgress = 0f
                loading = true
                beautyRepo.startDownload(portraitCallback)
            }
        }
    }

    // Each of the three downloads covers a third of the overall progress
    private val portraitCallback: ModelDownloader.DownloadListener =
        object : ModelDownloader.DownloadListener {
            override fun onProgress(progress: Float) {
                Logger.d(
                    TAG,
                    "onLoadProgress progress " + progress + " downloadingTask:DownloadModel_Portrait"
                )
                // Incoming progress is treated as 0–100, so this step fills 0–33.3, e.g. 60
                // becomes 20.
                displayProgress = progress / 3f
                postProgress(displayProgress)
            }

            override fun onStart() {
                Logger.d(TAG, "onLoadStart downloadingTask:DownloadModel_Portrait")
            }

            override fun onFinished(success: Boolean) {
                Logger.d(
                    TAG,
                    "onLoadComplete:" + success + " downloadingTask:DownloadModel_Portrait"
                )
                if (success) {
                    // Pins progress to exactly one third before the skin step begins, even if the
                    // last onProgress reported less.
                    displayProgress = 1 * 100 / 3f
                    postProgress(displayProgress)
                    // Only a successful portrait download moves on to the skin model.
                    skinRepo.startDownload(skinCallback)
                } else {
                    displayProgress = 0f
                    loading = false
                    notifyLoadResult(false)
                }
            }
        }

    private val skinCallback: ModelDownloader.DownloadListener =
        object : ModelDownloader.DownloadListener {
            override fun onProgress(progress: Float) {
                Logger.d(
                    TAG,
                    "onLoadProgress progress " + progress + " downloadingTask:DownloadModel_Skin"
                )
                // Offsets by one full step, e.g. skin progress 50 gives (100 + 50) / 3 = 50
                // overall.
                displayProgress = (1 * 100 + progress) / 3f
                postProgress(displayProgress)
            }

            override fun onStart() {
                Logger.d(TAG, "onLoadStart downloadingTask:DownloadModel_Skin")
            }

            override fun onFinished(success: Boolean) {
                Logger.d(
                    TAG,
                    "onLoadComplete:" + success + " downloadingTask:DownloadModel_Skin"
                )
                if (success) {
                    // Two thirds done; the rest of this branch sets up the package download, the
                    // last step.
                    displayProgress = 2 * 100 / 3f
                    postProgress(displayProgress)
                    val listener = beautyFilterCallback
                    val locator = modelFileStore
                    val downloadState = locator.state
                    // Clear the old model folder before downloading the package again
                    val modelDir = File(ModelLocator.buildModelPath(locator.context))
                    if (modelDir.exists()) {
                        FileUtils.deleteFile(modelDir.absolutePath)
                        Logger.log(
                            Log.DEBUG,
                            "ModelSyncManager",
                            "Deleted models from specific folder: " + modelDir.absolutePath
                        )
                    } else {
                        Logger.log(
                            Log.DEBUG,
                            "ModelSyncManager",
                            "Target directory does not exist: " + modelDir.absolutePath
                        )
                    }
                    // Removing before adding keeps beautyFilterCallback registered only once
                    // across repeated runs.
                    downloadState.listeners.remove(listener)
                    downloadState.listeners.add(listener)
                    val packageListener = ModelCacheEvictor(this@BeautyFilterModelHelper)
                    downloadState.progressMap[""] = 0
                    // Iterates over a copy so a listener that changes the list during onStart does
                    // not disturb the loop.
                    for (item in ArrayList(downloadState.listeners)) {
                        item?.onStart()
                    }
                    val context = locator.context
                    val targetDir = File(ModelLocator.buildModelPath(context))
                    // The archive path is the model folder path with ".zip" appended. It is passed
                    // along with the folder path to ModelDownloadTask.
                    val zipFile = File(targetDir.absoluteFile.toString() + ".zip")
                    Logger.d("BeautyFilterDownloader", "downPackage: $BEAUTY_FILTER_MODEL_URL")
                    // The archive request is queued asynchronously; ModelDownloadTask receives the
                    // locator plus the zip and folder paths, and its results reach
                    // beautyFilterCallback through the locator's listener list.
                    val call = ApiFactory.getService(context).downloadFile(BEAUTY_FILTER_MODEL_URL)
                    call.enqueue(
                        ModelDownloadTask(
                            locator,
                            locator.context,
                            zipFile.path,
                            targetDir.path,
                            packageListener
                        ) as app.net2.DownloadCallback<File>
                    )
                } else {
                    displayProgress = 0f
                    loading = false
                    notifyLoadResult(false)
                }
            }
        }

    /**
     * Receives the package download's events; it is the only listener that can end a run with
     * success.
     */
    private val beautyFilterCallback: DownloadState.DownloadListener =
        object : DownloadState.DownloadListener {
            override fun onStart() {
                Logger.d(TAG, "onLoadStart downloadingTask:BeautyFilter")
                UiThreadRunner.post(ModelListenerNotifier(this@BeautyFilterModelHelper, 0))
            }

            override fun onError() {
                Logger.d(TAG, "onLoadComplete:false downloadingTask:BeautyFilter")
                displayProgress = 0f
                loading = false
                notifyLoadResult(false)
            }

            override fun onProgress(progress: Int) {
                Logger.d(TAG, "onLoadProgress progress $progress downloadingTask:BeautyFilter")
                // Last third, e.g. package progress 30 gives (200 + 30) / 3 ≈ 76.7.
                displayProgress = (2 * 100 + progress) / 3f
                postProgress(displayProgress)
            }

            // Runs after the package download ends; the package folder must also hold both matting
            // models, so their folders are copied in before the final readiness check.
            override fun onFinish() {
                val destDir = File(ModelLocator.buildModelPath(modelFileStore.context))
                // Uses the parent folder of the first listed model file; this is null when the
                // repo lists no model names.
                val portraitModelPath = beautyRepo.modelNames?.takeIf { it.isNotEmpty() }
                    ?.let { beautyRepo.getModelPath(it[0]) }
                    ?.let { File(it).parentFile }
                    ?.absolutePath

                val skinModelPath = skinRepo.modelNames?.takeIf { it.isNotEmpty() }
                    ?.let { skinRepo.getModelPath(it[0]) }
                    ?.let { File(it).parentFile }
                    ?.absolutePath

                // Paths that are null or fail the existence check are dropped, so a missing model
                // folder is skipped without an error.
                val filterModelPath = listOf(portraitModelPath, skinModelPath)
                    .filter { CheckUtils.fileExists(it) }
                    .map { path -> File(path).also { Logger.log(Log.DEBUG, TAG, "patchUpdateModel: model path $path") } }
                if (!destDir.exists()) {
                    destDir.mkdirs()
                }
                filterModelPath.forEach { FileUtils.copyDirectory(it, destDir) }

                // The result depends on a fresh readiness check, not on the download's own
                // outcome, so a bad MD5 or an empty folder still reports failure and resets
                // progress to 0.
                val loaded = isModelReady()
                Logger.d(TAG, "onLoadComplete:$loaded downloadingTask:BeautyFilter")
                loading = false
                this@BeautyFilterModelHelper.displayProgress =
                    if (loaded) 100f else 0f
                notifyLoadResult(loaded)
            }
        }

    /**
     * Result callbacks always run on the UI thread, whichever thread finished the download.
     */
    private fun notifyLoadResult(success: Boolean) {
        UiThreadRunner.post(ModelLoadDispatcher(this, success))
    }

    private fun postProgress(progress: Float) {
        UiThreadRunner.post(ModelProgressDispatcher(this, progress))
    }
}
