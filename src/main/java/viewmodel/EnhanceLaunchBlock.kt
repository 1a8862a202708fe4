package viewmodel

import app.edit.viewmodel.AiEnhanceExportTask
import app.edit.viewmodel.EnhanceExportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine body the export page launches in the view model's scope: runs the export enhance
 * (AiEnhanceExportTask). The continuation argument of Java callers is not used.
 */
class EnhanceLaunchBlock(
    private val viewModel: EnhanceExportViewModel,
    private val enhanceEnabled: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AiEnhanceExportTask(viewModel, enhanceEnabled).run()
    }
}
