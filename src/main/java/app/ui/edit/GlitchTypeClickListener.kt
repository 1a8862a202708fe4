/*
 * Handles taps on the glitch type list. Taps are debounced through the shared TimingState clock,
 * and the list scrolls to the tapped entry, whose selection is moved with targeted row refreshes.
 * The listener then either submits the template for download or hides the layer, selects the
 * item's strength and posts the current layer through the glitch view model.
 */
package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.curve.BlurItemLists
import app.edit.viewmodel.BgBlurViewModel
import app.editor.adapter.BlurThumbnailAdapter
import app.viewmodel3.ResultViewModel
import com.alnolix.midaza.databinding.FragmentBgBlurGlitchBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class GlitchTypeClickListener(
    private val fragment: GlitchTypeFragment,
    private val adapter: BlurThumbnailAdapter
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(baseAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val viewModel = fragment.blurViewModel
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within 300 ms
        if (abs(currentTime - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTime

            val binding = fragment.binding
            val glitchTypeList = binding.glitchTypeList
            glitchTypeList.post {
                glitchTypeList.smoothScrollToPosition(position)
            }

            adapter.let { ad ->
                ad.selectedPosition.let { oldPos ->
                    if (oldPos != position) {
                        ad.selectedPosition = position
                        if (position >= 0) {
                            ad.notifyItemChanged(position)
                        }
                        ad.notifyItemChanged(oldPos)
                    }
                }
            }

            // A position outside the items gives null and skips the download, strength and result
            // steps; the scroll and selection above have already happened.
            val item = adapter.items.getOrNull(position) as BlurItemLists.BlurItem?
            if (item != null) {
                viewModel
                val isDownloaded = BgBlurViewModel.isDownloaded(fragment.appContext, item)
                // An item not yet on disk is submitted for download; an item already on disk just
                // hides the layer animation.
                if (!isDownloaded) {
                    fragment.submitTemplate(item)
                } else {
                    fragment.getSharedViewModel().hideLayerAnimated()
                }

                viewModel.onStrengthSelected(item.id)

                viewModel
                BgBlurViewModel.getCurrentLayer()?.let { layer ->
                    fragment.glitchViewModel.postResult(layer)
                }
            }
        }
    }
}
