/*
 * Handles a tap on a dimple mark in the makeup list, using the debounce shared with the other list
 * listeners. A mark whose resource is not ready is scrolled into view and, if a network is
 * present, downloaded through the view model. A ready mark is selected, scrolled to and applied as
 * dimple, feature item and unlock type in that order.
 */
package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.editor.adapter.MakeupResourceAdapter2
import app.image.ColorUtils
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import app.collage.MarkResourceData
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

class MarkItemClickListener(
    val editor: MakeupResourceAdapter2,
    val owner: MakeupDimpleFragment
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val now = System.currentTimeMillis()
        if (Math.abs(now - TimingState.startTime) < 300L) {
            return
        }
        TimingState.startTime = now
        // An out-of-range position yields null and returns, while an item of another type fails
        // the cast.
        val item = adapter.items.getOrNull(position) as MarkResourceData? ?: return
        // The anchor is recorded before the readiness check, so even an undownloaded tap moves it.
        editor.anchorPosition = position
        if (!item.isSourceReady(owner.getAppContext())) {
            val specialPosition = 0
            val listView = owner.binding!!.markEditList
            // The scroll is posted before the network check, so the list still scrolls when
            // offline.
            listView?.post(ScrollToPositionTask4(owner, position, specialPosition))
            if (!ColorUtils.isNetworkConnected(owner.getAppContext())) {
                ToastHelper.showToast(owner.getString(R.string.no_network))
                return
            }
            owner.markViewModel.loadResource(owner.getAppContext(), item)
        } else {
            editor.setSelectedPosition(position)
            val listView = owner.binding!!.markEditList
            listView?.post(MarkListScrollTask(owner, position))
            owner.applyDimple(item)
            owner.applyFeatureItem(item, true)
            owner.applyUnlock(item.unlockType, "dimple")
        }
    }
}
