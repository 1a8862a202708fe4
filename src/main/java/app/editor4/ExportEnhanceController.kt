/*
 * Holds the latest export-enhance result. Each update logs the after path and stores the mode and
 * both paths, turning null paths into empty strings.
 */
package app.editor4

import app.edit.ExportEnhanceProperty
import app.util2.AppLogger

class ExportEnhanceController : BaseEditController() {
    val exportEnhanceProperty: ExportEnhanceProperty = ExportEnhanceProperty()

    fun updateExportEnhanceResult(fileItem: String?, compareBeforeUri: String?, compareAfterUri: String?) {
        AppLogger.logWithPrefix("updateExportEnhanceResult: ", compareAfterUri, "ExportEnhanceController")
        exportEnhanceProperty.mode = fileItem
        exportEnhanceProperty.sourcePath = compareBeforeUri ?: ""
        exportEnhanceProperty.resultPath = compareAfterUri ?: ""
    }


}
