/*
 * Handles taps on the eyeliner list with the same flow as the eye shadow listener. It throttles
 * through the shared TimingState and looks up the EyeResourceData. It then either loads an
 * unprepared item over the network, or selects, scrolls to, reports, applies and unlock-checks a
 * prepared one. Here the list scrolls via ScrollToFoundationRunnable, and the fragment's
 * editViewModel and applyItem are used.
 */
package app.ui.edit

import app.editor.adapter.MakeupResourceAdapter3
import android.view.View
import app.image.ColorUtils
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.chad.library.adapter4.BaseQuickAdapter
import app.collections.ListUtils2
import app.collage.EyeResourceData
import midaza.bodyeditor.faceapp.R
import app.adjust.AdjustType
class EyelinerListener(
    val model: MakeupResourceAdapter3,
    val host: EyelinerListFragment
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(listAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within 300 ms
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTimeMillis
            // The anchor is set before the item lookup, so a tap on a position with no item still
            // moves it.
            model.anchorPosition = position
            val item = ListUtils2.getOrNull(
                position,
                listAdapter.items
            ) as EyeResourceData?
            if (item != null) {
                val fragment = host
                // An unprepared item is not selected; offline it only shows the no-network toast,
                // and online it is handed to loadResource.
                if (!item.prepare(fragment.getAppContext())) {
                    val binding = fragment.binding
                    val eyeEditList = binding.eyeEditList
                    eyeEditList?.post(
                        ScrollToFoundationRunnable(
                            fragment,
                            position,
                            0
                        )
                    )
                    if (!ColorUtils.isNetworkConnected(fragment.getAppContext())) {
                        ToastHelper.showToast(fragment.getString(R.string.no_network))
                        return
                    }
                    fragment.editViewModel.loadResource(
                        fragment.getAppContext(),
                        item
                    )
                    return
                }
                // Selection and scrolling come before the view model call, and applyItem runs
                // before applyUnlock with the "eyeliner" label.
                model.setSelectedPosition(position)
                val binding = fragment.binding
                val eyeEditList = binding.eyeEditList
                eyeEditList?.post(
                    ScrollToFoundationRunnable(
                        fragment,
                        position,
                        0
                    )
                )
                fragment.editViewModel.performEyeItemClick(
                    item,
                    AdjustType.EYELINER
                )
                fragment.applyItem(item, true)
                fragment.applyUnlock(
                    item.getUnlockType(),
                    "eyeliner"
                )
            }
        }
    }
}
