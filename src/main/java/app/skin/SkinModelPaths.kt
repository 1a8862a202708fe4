package app.skin

import android.os.Handler
import android.os.Looper
import app.net2.ApiClientBuilder
import app.net2.DownloadCallback
import app.skinmodel.AiTouchModelDownloadTask
import app.skinmodel.AiTouchModelManager
import app.skinmodel.DownloadListenerHub
import app.skinmodel.SkinDetailDownloadTask
import app.skinmodel.SkinDetailModelManager
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.model.ModelDownloader
import download.FileDownloadService
import download.SimpleDownloadCallback
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Skin detail model hub (log tag SkinDetailModelHelper): where the skin detail bundle and the AI
 * touch models live under the app's model folder, which of their files are missing, and one
 * download of both bundles whose events reach downloadListeners on the main thread.
 */
class SkinModelPaths {

    companion object {
        @get:JvmName("getInstanceValue") private val instance by lazy { ModelHelperFactory().invoke()!! }

        @JvmStatic
        fun getInstance(): SkinModelPaths = instance

        @JvmStatic
        fun formatMissing(missing: List<String>): String = missing.joinToString(", ", "[", "]")

        private const val SKIN_BUNDLE = "skin_detail_bundle"
        private const val AI_TOUCH_BUNDLE = "skin_detail_ai_touch_bundle"
    }

    private val context = AppApplication.mContext.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())

    private val skinManager = SkinDetailModelManager().also {
        it.context = context
        it.downloadNotifier = DownloadListenerHub()
    }
    private val aiTouchManager = AiTouchModelManager(context)

    /** Listeners of the whole download: one onStart, the overall percent, one onFinished. */
    @JvmField
    val downloadListeners = CopyOnWriteArraySet<ModelDownloader.DownloadListener>()

    /** A download that passed its checks is loaded by reporting it done to its bundle's notifier. */
    @JvmField
    val skinDetailBundle = ModelBundle { skinManager.downloadNotifier.onDownloadSucceeded(it) }

    @JvmField
    val aiTouchBundle = ModelBundle { aiTouchManager.downloadNotifier.onDownloadSucceeded(it) }

    @JvmField
    val pathProvider = PathProvider()

    /** True from download() until both bundles have finished. */
    @Volatile
    var downloading = false
        private set

    /** Percent per bundle of the running download, and the bundles not finished yet. */
    private val progress = HashMap<String, Int>()
    private val pending = HashSet<String>()
    private var failed = false

    init {
        skinManager.downloadNotifier.listenerList.add(BundleListener(SKIN_BUNDLE))
        aiTouchManager.downloadNotifier.listenerList.add(BundleListener(AI_TOUCH_BUNDLE))
    }

    fun interface Loader {
        fun load(bundleId: String)
    }

    class ModelBundle(@JvmField val loader: Loader)

    inner class PathProvider {
        fun getSkinDetailAITouchModelPath(): String = aiTouchManager.modelDir
        fun getSkinDetailModelPath(): String = skinManager.modelsDir
        fun getSkinDetailBundlePath(): String = skinManager.bundleDir
    }

    /**
     * Absolute paths of the files still needed. A bundle whose files are all there but whose
     * archive is gone or fails its checksum lists the archive.
     */
    fun missingModels(): List<String> {
        val missing = ArrayList<String>()
        if (!skinManager.isBundleReady) {
            val before = missing.size
            SkinDetailModelManager.collectMissingFiles(File(skinManager.bundleDir), SkinDetailModelManager.RESOURCE_FILES, missing)
            SkinDetailModelManager.collectMissingFiles(File(skinManager.modelsDir), SkinDetailModelManager.MODEL_FILES, missing)
            if (missing.size == before) missing.add(SkinDetailModelManager.buildBundlePath(context) + ".zip")
        }
        if (!aiTouchManager.isModelReady) {
            val before = missing.size
            SkinDetailModelManager.collectMissingFiles(File(aiTouchManager.modelDir), AiTouchModelManager.MODEL_FILES, missing)
            if (missing.size == before) missing.add(AiTouchModelManager.buildModelPath(context) + ".zip")
        }
        return missing
    }

    /**
     * Downloads every bundle that is not ready (archive beside its unpack folder, which is named
     * after the archive). Both bundles are marked pending before either request goes out.
     */
    @Synchronized
    fun download() {
        if (downloading) return
        downloading = true
        failed = false
        progress.clear()
        pending.clear()
        mainHandler.post(RefreshModels(this))

        val tasks = ArrayList<SimpleDownloadCallback>()
        if (!skinManager.isBundleReady) {
            val dir = SkinDetailModelManager.buildBundlePath(context)
            tasks.add(SkinDetailDownloadTask(skinManager, context, "$dir.zip", dir, SKIN_BUNDLE, SkinBundleConsumer(this)))
            pending.add(SKIN_BUNDLE)
        }
        if (!aiTouchManager.isModelReady) {
            val dir = AiTouchModelManager.buildModelPath(context)
            tasks.add(AiTouchModelDownloadTask(aiTouchManager, context, "$dir.zip", dir, AI_TOUCH_BUNDLE, AiTouchBundleConsumer(this)))
            pending.add(AI_TOUCH_BUNDLE)
        }
        pending.forEach { progress[it] = 0 }
        if (pending.isEmpty()) {
            downloading = false
            mainHandler.post(DispatchLoadComplete(this, true))
            return
        }
        val service = downloadService()
        for (task in tasks) {
            // The model host comes from the app's host setting.
            val url = AppUrl.replaceHost(task.url)
            @Suppress("UNCHECKED_CAST")
            service.fetchFile(url).enqueue(task as DownloadCallback<File>)
        }
    }

    /** The shared download service, built once as ModelDownloader builds it; fetchFile takes full URLs. */
    private fun downloadService(): FileDownloadService {
        if (FileDownloadService.InstanceHolder.instance == null) {
            synchronized(FileDownloadService::class.java) {
                if (FileDownloadService.InstanceHolder.instance == null) {
                    val builder = ApiClientBuilder(context)
                    builder.baseUrl = "https://api.example"
                    FileDownloadService.InstanceHolder.instance = builder.createRetrofit().create(FileDownloadService::class.java)
                }
            }
        }
        return FileDownloadService.InstanceHolder.instance!!
    }

    @Synchronized
    private fun onBundleProgress(bundleId: String, percent: Int) {
        if (bundleId !in pending) return
        progress[bundleId] = percent
        mainHandler.post(ApplyIntensity(this, progress.values.average().toFloat()))
    }

    /** The whole download ends when the last pending bundle ends; it succeeds only if all did. */
    @Synchronized
    private fun onBundleFinished(bundleId: String, success: Boolean) {
        if (!pending.remove(bundleId)) return
        if (!success) failed = true
        progress[bundleId] = 100
        if (pending.isEmpty()) {
            downloading = false
            mainHandler.post(DispatchLoadComplete(this, !failed))
        } else {
            mainHandler.post(ApplyIntensity(this, progress.values.average().toFloat()))
        }
    }

    /** Hears one bundle's notifier, which gives no bundle id. */
    private inner class BundleListener(private val bundleId: String) : ModelDownloader.DownloadListener {
        override fun onStart() {}

        override fun onProgress(progress: Float) = onBundleProgress(bundleId, progress.toInt())

        override fun onFinished(success: Boolean) = onBundleFinished(bundleId, success)
    }
}
