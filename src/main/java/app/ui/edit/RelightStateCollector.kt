/*
 * Drives the relight processing overlay from each AI task state. State 1 first marks the task as
 * started. An overlay with a live view then gets its text, progress loop or removal set by the
 * state code. The selected item menu is refreshed for every state, even when no overlay exists.
 */
package app.ui.edit

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding

import app.ui.edit.FragmentUtils
import app.filter3.LogHelper
import app.ui.aiprocessing.relightProgressLoop
import app.ui.aiprocessing.RelightProcessingFragment

import midaza.bodyeditor.faceapp.R

/**
 * 打光
 * RelightFragment
 */
class RelightStateCollector(private val fragment: RelightFragment) : FlowCollector<Int> {
    override suspend fun emit(state: Int) {
        LogHelper.log(state, "observeAiProcessingState state=", "RelightFragment")
        fragment.run {
            // Only state 1 calls onAiTaskStarted and resets the task status to -1.
            if (state == 1) {
                onAiTaskStarted()
                relightViewModel.updateTaskStatus(-1, false)
            }
            val fragmentExt =
                FragmentUtils.findFragment(getHostActivity(), RelightProcessingFragment::class.java)
            (fragmentExt as? RelightProcessingFragment)?.run {
                // The overlay's UI is touched only while its view exists. Otherwise the state is
                // dropped here.
                if (view != null) {
                    when (state) {
                        0, 1, 2 -> {
                            binding!!.processDescription.setText(R.string.uploading)
                        }

                        4 -> {
                            // If the selected mode has no label, an empty string is passed to the
                            // progress loop.
                            val string =
                                modeLabels[selectedMode]?.let { getString(it) } ?: run { "" }
                            // Any earlier loop is cancelled first, so at most one loop this
                            // collector started is running. The new loop uses the overlay's
                            // lifecycleScope and so ends with the overlay.
                            job?.cancel()
                            job = null
                            job = lifecycleScope.launch { this@run.relightProgressLoop(this, string) }
                        }

                        10 -> {
                            job?.cancel()
                            job = null
                            binding!!.processDescription.setText(R.string.downloading)
                        }

                        5 -> {
                            job?.cancel()
                            job = null
                        }
                    }
                    // This check is separate from the one above. States 9, 6, 12, 3 and 11 get no
                    // text change and only remove the overlay.
                    when (state) {
                        9, 6, 12, 3, 11 -> {
                            removeSelf()
                        }
                    }
                }
            }
            // Runs after the overlay handling for every state.
            updateSelectedItemMenu(pendingTasks)
        }
    }
}
