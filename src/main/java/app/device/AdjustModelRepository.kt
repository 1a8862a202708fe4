package app.device

import app.ai.BaseModelHelper
import app.image.FileUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.AutoAdjustModelFactory
import com.alnolix.midaza.server.model.ModelDownloader

/**
 * The AI auto adjust model (pallet.model): one shared instance, created under LOCK by AdjustViewModel.
 */
class AdjustModelRepository : BaseModelHelper() {

    companion object {
        val LOCK = Any()
        @Volatile var instance: AdjustModelRepository? = null
    }

    override fun getModelNames(): ArrayList<String> = arrayListOf("pallet.model")

    override fun createModel(): ModelDownloader = AutoAdjustModelFactory.create(AppApplication.mContext)

    // The engine itself is initialised by the adjust filter on first use; here the file must be valid.
    override fun verifyModelFile(modelPath: String): Boolean = FileUtils.isFileValid(modelPath)

    /** True once the model files are downloaded. */
    fun isModelReady(): Boolean = isLoaded()

    fun loadModel(listener: ModelDownloader.DownloadListener) = startDownload(listener)
}
