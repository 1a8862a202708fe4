/*
 * Relays integer AI-processing states from the export fragment's view model to the processing
 * overlay. ObserveAiProcessingStateSuspend is a suspend function object that a coroutine invokes,
 * and it hands each value of eventFlow to AiProcessingStateCollector. The collector logs every
 * value. A value of 1 refreshes the unlock card whether or not the overlay exists. Other values
 * update the overlay's description, restart or cancel its processJob, or remove the overlay.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import app.filter3.LogHelper
import app.ui.aiprocessing.EnhanceExportProcessingFragment
import app.ui.aiprocessing.processText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R

class ObserveAiProcessingStateSuspend(
    private val fragment: EnhanceExportFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow completes or the calling coroutine is cancelled, so it
        // occupies its coroutine for the whole observation.
        fragment.aiViewModel.eventFlow.collect(
            AiProcessingStateCollector(fragment)
        )
    }

}

class AiProcessingStateCollector(
    private val fragment: EnhanceExportFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val intValue = value
        LogHelper.log(intValue, "observeAiProcessingState state=", "EnhanceExportFragment")
        // This check comes before the overlay lookup, so the unlock card refreshes even when no
        // processing fragment is found.
        if (intValue == 1) {
            fragment.refreshUnlockCard()
        }
        val processing = FragmentNavigator.findFragment(fragment.getHostActivity(), EnhanceExportProcessingFragment::class.java)
        // The view check keeps the collector from touching the binding of a processing fragment
        // whose view has not been created or has been destroyed.
        if (processing is EnhanceExportProcessingFragment && processing.view != null) {
            when (intValue) {
                0, 1, 2 -> processing.binding.processDescription.setText(R.string.uploading)
                4 -> {
                    // For state 4, currentStatus picks a string resource from progressLevels. If
                    // one is found, its text is animated through processText; if none is found,
                    // processText gets an empty string. The old processJob is cancelled first, so
                    // only one text job runs at a time.
                    val statusString = processing.progressLevels[processing.currentStatus]
                    if (statusString != null) {
                        val stringRes = processing.getString(statusString)
                        processing.processJob?.cancel()
                        processing.processJob = null
                        processing.processJob = processing.lifecycleScope.launch { processText(stringRes, processing) }
                    } else {
                        processing.processJob?.cancel()
                        processing.processJob = null
                        processing.processJob = processing.lifecycleScope.launch { processText("", processing) }
                    }
                }
                5 -> {
                    processing.processJob?.cancel()
                    processing.processJob = null
                }
                10 -> {
                    processing.processJob?.cancel()
                    processing.processJob = null
                    processing.binding.processDescription.setText(R.string.downloading)
                }
            }
            // None of these values appears in the when above, so they only remove the overlay.
            // Values such as 7 or 8 are logged and then ignored.
            if (intValue == 9 || intValue == 6 || intValue == 12 || intValue == 3 || intValue == 11) {
                processing.removeSelf()
            }
        }
    }
}
