package app.edit2

import app.cloud.storage.AppModelStorageFileManager
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import java.io.File

/**
 * The AI touch models and their state on disk. A model is ready once its file state is Normal
 * and the model file (and any extra files it needs) sit unzipped beside its archive.
 */
class AiTouchModelRepository(val storage: AppModelStorageFileManager) {

    /** Guards the model states; callers hold it around updateItem and countReady. */
    val lock = Any()

    val catalog = Catalog()

    private var models: List<AiTouchModelItem>? = null
    private val downloading = HashSet<String>()

    /** Loads the model list once; true when it is available. */
    fun prepareConfig(): Boolean {
        if (models == null) models = AiTouchModelRegistry.models
        return true
    }

    fun isReady(): Boolean = models != null

    /** Every AI touch model; the requirement has a single key ("ai_touch"). */
    fun getModels(requirement: AiTouchModelRequirement): List<AiTouchModelItem> = models ?: emptyList()

    fun getItems(requirement: AiTouchModelRequirement): List<AiTouchModelItem> = getModels(requirement)

    /** The unzipped model file and every required extra file exist. */
    fun isDownloaded(item: AiTouchModelItem): Boolean {
        val modelFile = storage.getResFile(item.resId)
        if (!modelFile.exists()) return false
        val dir = storage.getResFile(item.cloudResId).parentFile ?: return false
        return item.requiredExtractedFiles.all { File(dir, it).exists() }
    }

    fun isModelReady(item: AiTouchModelItem): Boolean =
        !downloading.contains(item.resId) &&
            storage.getFileState(item.resId) == PCloudStorageFileState.Normal &&
            isDownloaded(item)

    fun markDownloading(item: AiTouchModelItem) {
        synchronized(lock) { downloading.add(item.resId) }
    }

    /** Called when a download of item ended, whatever the outcome. */
    fun updateItem(item: AiTouchModelItem) {
        downloading.remove(item.resId)
    }

    fun countReady(items: List<AiTouchModelItem>): Int = items.count { isModelReady(it) }

    fun countInstalled(items: List<AiTouchModelItem>): Int = countReady(items)

    fun countDownloaded(items: List<AiTouchModelItem>): Int = countReady(items)

    inner class Catalog {
        /** The stored file state of a model. */
        fun findItem(resId: String): PCloudStorageFileState = storage.getFileState(resId)
    }
}
