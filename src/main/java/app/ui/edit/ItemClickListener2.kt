/*
 * Handles taps on the eye-light resource list. Taps within 300 ms of the last accepted one are
 * dropped. An item that fails prepare is scrolled to and loaded, and a ready item is selected,
 * applied and checked for unlock.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.utils.normal.TimingState
import app.network.NetworkUtils
import app.collage.EyeResourceData
import app.adjust.AdjustType
import app.editor.adapter.MakeupResourceAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

internal class ItemClickListener2(
    private val adapter: MakeupResourceAdapter,
    private val owner: EyeLightListFragment
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(holder: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val now = System.currentTimeMillis()
        // abs drops taps within 300 ms on either side of the stored time. With startTime 1000, a
        // tap at 1250 is dropped and leaves startTime unchanged, while one at 1300 passes.
        if (abs(now - TimingState.startTime) < 300L) return

        TimingState.startTime = now
        // Out-of-range positions return here.
        val item = holder.items.getOrNull(position) as EyeResourceData? ?: return

        adapter.anchorPosition = position
        if (!item.prepare(owner.appContext)) {
            owner.binding!!.eyeEditList?.post(
                ScrollPositionRunnable(
                    owner, position, 0
                )
            )
            // Loading starts only with a network connection; otherwise a no-network toast is shown
            // and nothing is selected.
            if (!NetworkUtils.isNetworkConnected(owner.appContext)) {
                ToastHelper.show(owner.getString(R.string.no_network))
            } else {
                owner.getEditViewModel2().loadResource(owner.appContext, item)
            }
        } else {
            adapter.setSelectedPosition(position)
            owner.binding!!.eyeEditList?.post(
                ScrollPositionRunnable(
                    owner, position, 0
                )
            )
            owner.getEditViewModel2().performEyeItemClick(item, AdjustType.EYE_LIGHT)
            owner.applyItemEdit(item, true)
            owner.applyUnlock(item.getUnlockType(), "eye light")
        }
    }
}
