package app.edit.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class AiEnhanceExportTask(
    private val viewModel: EnhanceExportViewModel,
    private val enhanceEnabled: Boolean
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            val processor = viewModel.enhanceProcessor
            val editParams = viewModel.editParams
            // Only the two named model types can pass validation. Any other type skips processing
            // entirely.
            val paramsValid = when (editParams.modelType) {
                "gfpgan" -> editParams.gfpganParams.isParamValid()
                "gfpgan-ultra" -> editParams.ultraParams.isValid()
                else -> false
            }
            if (paramsValid) {
                // useEnhance changes only after the params for the selected model type are valid.
                editParams.useEnhance = enhanceEnabled
                when (editParams.modelType) {
                    "" -> processor.processDefault()

                    "gfpgan" -> processor.processGfpgan(editParams.gfpganParams)

                    "gfpgan-ultra" -> processor.processGfpganUltra(editParams.ultraParams)
                }
            }
        }
    }
}
