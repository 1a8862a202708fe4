/*
 * Updates an area-adjust screen each time region recognition reports a state. It rebuilds the
 * bottom menu from the region types found, and keeps at most one loading coroutine alive. When
 * recognition completes, it records the selected image path, passes each region's mask to the view
 * model, and posts a follow-up menu task. For any state other than Completed, it resets the
 * selection instead.
 */
package app.ui.edit

import android.text.TextUtils

import androidx.lifecycle.lifecycleScope
import app.selective.AreaRecognitionManager
import app.selective.AreaRecognitionManager.RecognitionState
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomAreaBinding
import kotlinx.coroutines.launch
import app.hsl.model.HslLabel
import midaza.bodyeditor.faceapp.R

class BottomMenuUpdater(private val receiver: AreaAdjustFragment) : (RecognitionState) -> Unit {
    override fun invoke(state: RecognitionState) {
        val isCompleted = state is RecognitionState.Completed
        val types = if (isCompleted) {
            // Region names outside the four known ones are dropped. For example, ["Skin", "Hair"]
            // yields a single label that uses the makeup-skin string.
            state.availableRegionTypes.mapNotNull { type ->
                when (type) {
                    "Backdrop" -> HslLabel().also { it.label = type; it.value = R.string.backdrop }
                    "Clothes" -> HslLabel().also { it.label = type; it.value = R.string.clothes }
                    "Subject" -> HslLabel().also { it.label = type; it.value = R.string.subject }
                    "Skin" -> HslLabel().also { it.label = type; it.value = R.string.bottom_item_node_makeup_skin }
                    else -> null
                }
            }
        } else {
            // A state other than Completed clears the menu.
            emptyList()
        }

        receiver.menuAdapter.run {
            // Setting -1 clears the old highlight before the new list arrives, so no stale
            // position points into the new items.
            setSelectedPosition(-1)
            submitList(types)
        }

        // Any earlier loading job is cancelled first, so states arriving quickly never leave two
        // loading loops running.
        receiver.loadingJob?.cancel()
        receiver.loadingJob = null
        if (state is RecognitionState.Loading) {
            // The job is tied to the view lifecycle, so it also stops when the view is destroyed.
            val job = receiver.viewLifecycleOwner.lifecycleScope.launch {
                receiver.runAreaRecognitionLoading()
            }
            receiver.loadingJob = job
        } else {
            receiver.showLoading(false)
        }

        if (isCompleted) {
            val viewModel = receiver.adjustViewModel
            val context = AppApplication.mContext
            val img = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
                .containerItem.getSelectedItem()?.assetPath
            // `selectedRegion` is only replaced when a non-empty path exists; otherwise the
            // previous value stays.
            if (!TextUtils.isEmpty(img)) {
                AreaRecognitionManager.getInstance().selectedRegion = img!!
            }

            val states = state.availableRegionTypes
            // Masks are looked up for every reported type, including ones left out of the menu.
            // With no path, the lookup uses an empty key.
            for (type in states) {
                AreaRecognitionManager.getInstance().getCachedRegion(img ?: "")?.getMask(type)?.let { maskData ->
                    receiver.adjustViewModel.setRegionInfo(type, maskData)
                }
            }

            val binding = receiver.binding
            // The menu task is queued on the RecyclerView's message queue; if the view is absent,
            // nothing is posted.
            binding.rvMenuArea?.post(MenuPostTask(receiver, types))
        } else {
            receiver.resetSelection()
        }
    }
}
