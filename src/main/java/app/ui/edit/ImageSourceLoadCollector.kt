/*
 * Reacts to blush resource events only while the fragment is attached. It redraws the matching
 * adapter row and shows a network-error toast when an item is neither loading nor ready. When the
 * source is ready and the fragment has no contour, it posts a ResourceApplyRunnable.
 */
package app.ui.edit

import app.image.EventBus
import app.material.MaterialDataItem
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class ImageSourceLoadCollector(private val fragment: BlushFragment) : FlowCollector<ResourceDataItem> {
    override suspend fun emit(item: ResourceDataItem) {
        val f = fragment
        if (!f.isRemoving && !f.isDetached && f.isAdded) {
            if (item !is MaterialDataItem) return
            // A negative index means the item is not in the list; the redraw is skipped but the
            // load checks still run.
            val index = f.adapter.itemIndexOfFirst(item)
            if (index >= 0) {
                f.adapter.notifyItemChanged(index)
            }
            if (!item.mIsLoading && !item.isSourceReady(f.getAppContext())) {
                ToastHelper.showToast(f.getString(R.string.network_error))
                return
            }
            if (!item.mIsLoading) {
                val appContext = f.getAppContext()
                if (item.isSourceReady(appContext) && !f.hasContour) {
                    EventBus.post(ResourceApplyRunnable(f, item))
                }
            }
        }
    }
}
