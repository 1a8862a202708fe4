/*
 * Re-runs the last enhancement on an IO thread with the view model's processor and edit
 * parameters. The run happens only when the stored parameters for the recorded process type pass
 * validation. Before the processor starts, enhanceEnabled is written into the parameters' dirty
 * flag.
 */
package app.edit.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AiEnhanceExportTask(
    private val viewModel: EnhanceExportViewModel,
    private val enhanceEnabled: Boolean
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            val processor = viewModel.enhanceProcessor
            val editParams = viewModel.editParams
            // Only "gfpgan" and "gfpgan-ultra" can validate, each against its own parameter
            // object; any other type gives false, so the task then does nothing.
            val paramsValid = when (editParams.lastProcessType) {
                "gfpgan" -> editParams.enhanceParams.isParamValid()
                "gfpgan-ultra" -> editParams.ultraParams.isValid()
                else -> false
            }
            if (paramsValid) {
                // Written before the processor call, so the flag is set even if that call throws.
                editParams.dirty = enhanceEnabled
                when (editParams.lastProcessType) {
                    "" -> processor.startQuickEnhance()

                    "gfpgan" -> processor.runEnhance(editParams.enhanceParams)

                    "gfpgan-ultra" -> processor.runUltraEnhance(editParams.ultraParams)
                }
            }
        }
    }
}
