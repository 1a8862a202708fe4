/*
 * Handles taps on the cutout pattern list. After a shared 300 ms debounce, it marks the tapped
 * item as selected in the adapter. A ready item is then applied through the fragment. An item that
 * is not ready is scrolled to and either loaded or reported as having no network.
 */
package app.ui.edit

import android.view.View
import app.editor.adapter.CutoutBackgroundAdapter
import app.image.ColorUtils
import com.chad.library.adapter4.BaseQuickAdapter
import app.resource.RemoteResourceItem
import com.alnolix.midaza.databinding.FragmentCutoutPatternListLayoutBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

class CutoutPatternItemClickListener(
    private val owner: CutoutBackgroundAdapter,
    private val parent: CutoutPatternFragment
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // abs keeps clicks working if the clock moves backwards. TimingState.startTime is
        // shared, so one window covers every listener using it.
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within 300 ms
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
            TimingState.startTime = currentTimeMillis
            val patternItem =
                adapter.items.getOrNull(position) as RemoteResourceItem? ?: return
            val checker = owner.materialChecker
            // When materialChecker is null, only the adapter row and lastSelected are updated.
            checker?.onTaskProgress(patternItem.updateTimestamp, patternItem.id)
            owner.notifyItemChanged(position)
            owner.lastSelected = position
            // An item that is not ready is never applied here. Without network only a toast
            // appears; otherwise loadResource starts on the view model.
            if (!patternItem.isSourceReady(parent.getAppContext())) {
                // The scroll is posted to the list's message queue, so it runs after this click
                // handler returns.
                parent.binding!!.list.post {
                    parent.binding!!.list.smoothScrollToPosition(
                        position
                    )
                }
                if (!ColorUtils.isNetworkConnected(parent.getAppContext())) {
                    ToastHelper.showToast(parent.getString(R.string.no_network))
                    return
                } else {
                    parent.getViewModel().loadResource(parent.getAppContext(), patternItem)
                    return
                }
            }
            // Reached only for items whose source is ready.
            parent.handleItemSelected(patternItem)
        }
    }
}
