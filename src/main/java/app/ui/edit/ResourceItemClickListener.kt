/*
 * Handles taps on makeup contour items. Taps are debounced by the shared TimingState.startTime,
 * the tapped item is resolved and the adapter's iconTint is set to its position. A ready item is
 * then selected; an item that is not ready is scrolled to and loaded, or a toast is shown when
 * there is no network.
 */
package app.ui.edit

import com.chad.library.adapter4.BaseQuickAdapter
import android.view.View
import app.collections.ListUtils2
import app.editor.adapter.BaseResourceAdapter
import app.image.ColorUtils
import app.material.MaterialDataItem
import com.alnolix.midaza.databinding.FragmentMakeupListLayoutBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlin.math.abs
import midaza.bodyeditor.faceapp.R

internal class ResourceItemClickListener(
    private val adapter: BaseResourceAdapter,
    private val fragment: MakeupContourFragment,
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(listAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val now = System.currentTimeMillis()
        // Ignore clicks that come within 300 ms of the previous one
        if (abs(now - TimingState.startTime) >= 300L) {
            TimingState.startTime = now
            val resData = ListUtils2.getOrNull(position, listAdapter.items)
                    as MaterialDataItem? ?: return
            // iconTint moves to the tapped position even when the item's source is not ready yet.
            adapter.iconTint = position

            if (!resData.isSourceReady(fragment.appContext)) {
                val binding =
                    fragment.binding
                // The scroll is posted before the network check, so it happens offline too.
                binding.list.post(ScrollToPositionRunnable10(fragment, position, 1))

                if (!ColorUtils.isNetworkConnected(fragment.appContext)) {
                    ToastHelper.showToast(fragment.getString(R.string.no_network))
                    return
                }
                fragment.contourViewModel.loadResource(fragment.appContext, resData)
                return
            }
            fragment.onItemSelected(resData)
        }
    }
}
