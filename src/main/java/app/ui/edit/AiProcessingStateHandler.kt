/*
 * Collects integer states from the refine result flow and shows each one on the open processing
 * dialog, then clears the fragment's loading flag. State 1 first attaches the popup fragment.
 * States 0 to 2 show the uploading text, 4 plays a description for the current part, 10 shows the
 * downloading text and 5 only stops the running text job. States 3, 6, 9, 11 and 12 close the
 * dialog.
 */
package app.ui.edit

import app.ui.aiprocessing.RefineProcessingFragment
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.edit.FragmentUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class AiProcessingStateHandler(val fragment: RefineFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val fragment = fragment
        // This also returns before setLoading(false), so a detached fragment keeps its current
        // loading state.
        if (!fragment.isAdded) {
            return
        }
        if (value == 1) {
            fragment.attachPopupFragment()
        }
        val processingDialog = FragmentUtils.findFragment(fragment.requireActivity(), RefineProcessingFragment::class.java)
        if (processingDialog is RefineProcessingFragment) {
            if (processingDialog.view != null) {
                // A null panel state counts as not loading, so the guide stays visible.
                val hideGuide = processingDialog.viewModel.panelState.value?.loading ?: false
                processingDialog.binding.guidePageContainer.visibility = if (hideGuide) View.INVISIBLE else View.VISIBLE
                when (value) {
                    0, 1, 2 -> {
                        processingDialog.cancelJob()
                        processingDialog.binding.processDescription.setText(R.string.uploading)
                    }

                    4 -> {
                        val resId = processingDialog.levelStrings[processingDialog.part]
                        val text = processingDialog.getString(resId ?: R.string.generating_result)
                        // The old text job is cancelled before the new one is stored, so only one
                        // description plays at a time.
                        processingDialog.cancelJob()
                        processingDialog.job = processingDialog.lifecycleScope.launch {
                            processingDialog.playDescription(text)
                        }
                    }

                    5 -> processingDialog.cancelJob()

                    10 -> {
                        processingDialog.cancelJob()
                        processingDialog.binding.processDescription.setText(R.string.downloading)
                    }

                    else -> {}
                }
                if (value == 9 || value == 6 || value == 12 || value == 3 || value == 11) {
                    processingDialog.dismissSelf()
                }
            }
            // For auto refine, this overrides the guide visibility chosen from the loading state
            // above.
            if (fragment.autoRefineRequested) {
                processingDialog.binding.guidePageContainer.visibility = View.GONE
            }
        }
        fragment.setLoading(false)
    }
}
