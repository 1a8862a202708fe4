/*
 * Handles taps on the bokeh type list. Taps are debounced through the shared TimingState clock,
 * and the tapped entry is scrolled into view and selected. The listener then either submits the
 * template for download or hides the layer, selects the item's strength and posts the current
 * layer result.
 */
package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.curve.BlurItemLists
import app.edit.viewmodel.BgBlurViewModel
import app.editor.adapter.BlurIconAdapter
import app.viewmodel3.ResultViewModel
import com.alnolix.midaza.databinding.FragmentBgBlurBokehBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class BokehTypeClickListener(
    private val fragment: BokehBlurFragment,
    private val adapter: BlurIconAdapter
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(baseAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val viewModel = fragment.bokehViewModel
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within 300 ms
        if (abs(currentTime - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTime
            val binding = fragment.binding
            val bokehTypeList = binding.bokehTypeList
            bokehTypeList.post(CutoutEffectScrollTask(bokehTypeList, position, 0))
            adapter.setSelectedPosition(position)

            // An out-of-range position gives null and skips everything below, but the scroll and
            // selection above have already run.
            val item = adapter.items.getOrNull(position) as BlurItemLists.BlurItem?
            if (item != null) {
                val isDownloaded = BgBlurViewModel.isDownloaded(fragment.appContext, item)
                if (!isDownloaded) {
                    fragment.submitTemplate(item)
                } else {
                    fragment.getSharedViewModel().hideLayerAnimated()
                }

                viewModel.onStrengthSelected(item.id)

                BgBlurViewModel.getCurrentLayer()?.let { layer ->
                    fragment.editViewModel.postResult(layer)
                }
            }
        }
    }
}
