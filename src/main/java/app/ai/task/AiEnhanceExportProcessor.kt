/*
 * Supplies the enhance task with the export cache folder and the export path as its two folders.
 */
package app.ai.task

import com.alnolix.midaza.server.AppPaths

class AiEnhanceExportProcessor : AiEnhanceTaskProcessor() {

    override fun getCacheFolder(): String =
        AppPaths.getExportCachePath(application)

    override fun getEnhanceFolder2(): String =
        AppPaths.getExportPath(application)

}
