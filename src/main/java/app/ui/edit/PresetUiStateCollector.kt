/*
 * Collects the preset fragment's view model state flow and renders each state into the fragment's
 * release image adapter. collect() suspends while it collects, so the caller must launch it in a
 * coroutine tied to the fragment. Each emission goes to PresetStateHandler: Loading hides the
 * state view, Success fills the list and selection, Error logs the throwable, and Idle does
 * nothing.
 */
package app.ui.edit

import android.widget.FrameLayout
import android.widget.TextView
import logging.Logger2
import app.edit.viewmodel.MakeupViewModel
import com.alnolix.midaza.databinding.FragmentBottomMakeupPresetBinding
import com.alnolix.midaza.utils.normal.TextStyleUtils
import kotlinx.coroutines.flow.FlowCollector
import app.collage.MakeupPresetState
import midaza.bodyeditor.faceapp.R

internal class PresetUiStateCollector(private val fragment: MakeupPresetFragment) {

    suspend fun collect() {
        fragment.localViewModel.stateFlow.collect(PresetStateHandler(fragment))
    }

    private class PresetStateHandler(private val fragment: MakeupPresetFragment) : FlowCollector<MakeupViewModel.MakeupState> {
        override suspend fun emit(value: MakeupViewModel.MakeupState) {
            val fragment = fragment
            val adapter = fragment.releaseImageAdapter

            when (value) {
                is MakeupViewModel.MakeupState.Loading -> {
                    adapter.isStateViewEnable = false
                }

                is MakeupViewModel.MakeupState.Success -> {
                    val makeupItems = value.items
                    // The "no presets" view is enabled only for an empty list. A non-empty Success
                    // leaves the state view flag as Loading or an earlier Success left it.
                    if (makeupItems.isEmpty()) {
                        // The temporary FrameLayout only supplies layout params, since the view is
                        // not attached.
                        val inflate = fragment.layoutInflater.inflate(
                            R.layout.layout_no_presets,
                            FrameLayout(fragment.appContext), false
                        )
                        TextStyleUtils.applyBoldStyle(inflate.findViewById<TextView>(R.id.tv_no_presets_desc)!!)
                        adapter.stateView = inflate
                        adapter.isStateViewEnable = true
                    }
                    @Suppress("UNCHECKED_CAST")
                    adapter.submitList(makeupItems.toMutableList() as List<MakeupPresetState>)
                    adapter.setSelectedPosition(value.position)

                    // The scroll happens only for a newly created preset, and it is posted so it
                    // runs after the submitted list is laid out.
                    if (value.isCreate) {
                        fragment.binding.rvList.post(
                            ScrollToPositionTask7(fragment, value.position)
                        )
                    }
                }

                is MakeupViewModel.MakeupState.Error -> {
                    Logger2.error("MakeupPresetFragment", "订阅美妆预置模版数据发生错误 ${value.throwable}")
                    com.google.android.play.core.integrity.ValueHelpers.ignore(-1)
                }

                MakeupViewModel.MakeupState.Idle -> {}
            }
        }
    }
}
