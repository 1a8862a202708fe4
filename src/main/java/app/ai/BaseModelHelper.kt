/*
 * Checks that an on-device model passes the certificate check and is fully on disk, then marks it
 * ready once a subclass verifies it. Subclasses supply the model names, the ModelDownloader that
 * maps names to file paths, and the verification. The downloader is created lazily and cached in
 * model, but startDownload always replaces it. Once ready is true, checkAndLoad returns at once
 * and skips every check.
 */
package app.ai

import com.alnodex.CerChecker
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.ModelDownloader
import java.io.File
import logging.Logger2
import app.image.FileUtils

abstract class BaseModelHelper {

    private var model: ModelDownloader? = null

    @Volatile
    var ready = false
    private var modelKey: String? = null
    @JvmField var modelNames: List<String>? = null
    abstract fun getModelNames(): ArrayList<String>
    abstract fun createModel(): ModelDownloader?
    abstract fun verifyModelFile(modelPath: String): Boolean


    fun getModelPath(modelName: String): String? {
        if (model == null) {
            model = createModel()
        }
        return model?.getFilePath(modelName)
    }

    open fun checkAndLoad(): Boolean {
        modelNames = getModelNames()
        val oldKey = modelKey
        // The key is built only while it is null or empty, so names ["a/b", "c"] give "a_b, c, "
        // and later calls keep that value.
        modelKey = oldKey.takeIf { !it.isNullOrEmpty() } ?: run {
            buildString {
                modelNames?.forEach {
                    append(it.replace("/", "_"))
                    append(", ")
                }
            }
        }
        if (ready) {
            return true
        }
        // An exception from the checker counts as failure, and so does a negative result.
        val result = runCatching {
            val checker = CerChecker()
            CerChecker.initKey(AppApplication.context)
            checker.check(AppApplication.context) >= 0
        }.getOrElse { false }

        if (!result) {
            Logger2.error("BaseModelHelper", "cer check failed")
            return false
        }

        if (model == null) {
            model = createModel()
        }
        val m = model ?: return ready

        if (modelNames.isNullOrEmpty()) {
            return false
        }

        modelNames?.forEach {
            if (!FileUtils.isFileValid(m.getFilePath(it))) {
                return false
            }
        }

        // With several names the parent directory of the first file is verified, otherwise the
        // file itself: "/m/x.bin" alone gives "/m/x.bin", and with other names it gives "/m".
        val modelFilePath = if (modelNames?.isNotEmpty() == true) {
            model!!.getFilePath(modelNames!![0]).let { path ->
                val file = File(path)
                if (modelNames!!.size > 1) {
                    file.parentFile?.absolutePath
                } else {
                    path
                }
            }
        } else {
            null
        }

        ready = verifyModelFile(modelFilePath!!)

        return ready
    }

    // 公共方法，检查模型是否已下载
    fun isLoaded(): Boolean {
        if (model == null) {
            model = createModel()
        }
        return model!!.isDownloaded()
    }

    open fun startDownload(listener: ModelDownloader.DownloadListener?) {
        model = createModel()
        model!!.listener = listener
        model!!.start()
    }
}
