package app.ai.task

import com.alnolix.midaza.server.AppPaths

/**
 * Same enhance flow, but cache and output use the export folders.
 */
class AiEnhanceExportProcessor : AiEnhanceTaskProcessor() {

    override val cacheFolder: String
        get() = AppPaths.getExportCachePath(application)

    override fun getEnhanceFolder2(): String =
        AppPaths.getExportPath(application)

}
