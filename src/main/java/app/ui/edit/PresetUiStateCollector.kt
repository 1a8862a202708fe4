package app.ui.edit

import android.widget.FrameLayout
import android.widget.TextView
import app.debug.DebugLog
import app.edit.viewmodel.MakeupViewModel
import com.alnolix.midaza.databinding.FragmentBottomMakeupPresetBinding
import com.alnolix.midaza.utils.normal.TextStyleUtils
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

/**
 * Feeds the preset view model's uiState into the preset list adapter.
 */
internal class PresetUiStateCollector(private val fragment: MakeupPresetFragment) {

    /**
     * Suspends for as long as the flow emits, until the calling coroutine is cancelled.
     */
    suspend fun collect() {
        fragment.makeupPresetViewModel.uiState.collect(PresetStateHandler(fragment))
    }

    private class PresetStateHandler(private val fragment: MakeupPresetFragment) : FlowCollector<MakeupViewModel.MakeupState> {
        override suspend fun emit(value: MakeupViewModel.MakeupState) {
            val fragment = fragment
            val adapter = fragment.presetAdapter

            when (value) {
                is MakeupViewModel.MakeupState.LoadingState -> {
                    // Clears the placeholder so an empty list is not reported while loading.
                    adapter.setEmptyView(null)
                }

                is MakeupViewModel.MakeupState.SuccessState -> {
                    val makeupItems = value.items
                    if (makeupItems.isEmpty()) {
                        // The throwaway FrameLayout supplies layout params without attaching the
                        // placeholder.
                        val inflate = fragment.layoutInflater.inflate(
                            R.layout.layout_no_presets,
                            FrameLayout(fragment.appContext), false
                        )
                        TextStyleUtils.boldText(inflate.findViewById<TextView>(R.id.tv_no_presets_desc)!!)
                        adapter.setEmptyView(inflate)
                    }
                    // toMutableList hands the adapter its own copy of the items.
                    adapter.setList(makeupItems.toMutableList())
                    // Set after setList so the position refers to the new items.
                    adapter.setSelectedPosition(value.position)

                    if (value.isCreate) {
                        (fragment.binding as FragmentBottomMakeupPresetBinding).rvList.post(
                            com.applovin.impl.sdk.j0_2(1, fragment, value)
                        )
                    }
                }

                is MakeupViewModel.MakeupState.ErrorState -> {
                    DebugLog.error("MakeupPresetFragment", "订阅美妆预置模版数据发生错误 ${value.throwable}")
                    com.google.android.play.core.integrity.b1_2.b(-1)
                }

                // Idle carries no data, so the list is left unchanged.
                MakeupViewModel.MakeupState.IdleState -> {}
            }
        }
    }
}
