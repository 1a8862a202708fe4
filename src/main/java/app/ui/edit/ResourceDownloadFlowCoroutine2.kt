/*
 * Suspending block that collects the makeup view model's download events for EyeColorListFragment.
 * Each event is matched to an item of the eye color adapter by URL. Matching rows other than the
 * anchor are only redrawn. The anchor row is scrolled to, selected and applied with its unlock
 * check, but only once the fragment is ready and the item is prepared.
 */
package app.ui.edit

import androidx.recyclerview.widget.LinearLayoutManager
import app.adjust.AdjustType
import app.makeup.state.ResourceRequest
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

internal class ResourceDownloadFlowCoroutine2(
    private val fragment: EyeColorListFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow completes or the calling scope is cancelled.
        fragment.makeupViewModel.downloadEventFlow.collect(EyeListUpdateCollector(fragment))
    }

    class EyeListUpdateCollector(
        private val fragment: EyeColorListFragment
    ) : FlowCollector<ResourceRequest> {

        override suspend fun emit(value: ResourceRequest) {
            val request = value
            // Events that arrive while the fragment is removing, detached or not added are
            // dropped.
            if (fragment.isRemoving() || fragment.isDetached() || !fragment.isAdded()) {
                return
            }

            val adapter = fragment.eyeColorAdapter
            adapter?.also { eye ->
                val items = eye.items
                val index = items.indexOfFirst { eyeData ->
                    eyeData.url.equals(request.resourceID, ignoreCase = true)
                }
                if (index < 0) return@also
                // Only the anchor position goes on to the apply path; other matching rows are just
                // redrawn.
                if (index != eye.anchorPosition) {
                    eye.notifyItemChanged(index)
                    return@also
                }

                val item = items.getOrNull(index) ?: return@also

                if (fragment.isReady()) {
                    // A network error toast shows when the item is neither loading nor prepared.
                    if (!item.mIsLoading && !item.prepare(fragment.getAppContext())) {
                        ToastHelper.showToast(fragment.getString(R.string.network_error))
                    }

                    eye.notifyItemChanged(index)
                    // prepare is checked again after the redraw; the item is applied only when the
                    // event is not visible and the fragment is not updating.
                    if (item.prepare(fragment.getAppContext()) && !request.visible && !fragment.isUpdating) {
                        val binding = fragment.binding
                        // The scroll is posted and puts the row at the top, while selection and
                        // apply run right away.
                        binding.eyeEditList?.post {
                            (binding.eyeEditList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                        }
                        eye.setSelectedPosition(index)
                        fragment.makeupViewModel.performEyeItemClick(item, AdjustType.EYE_COLOR)
                        fragment.applyEyeColor(item, true)
                        fragment.applyUnlock(item.unlockType, "eye color")
                    }
                } else {
                    eye.notifyItemChanged(index)
                }
            }
        }
    }
}
