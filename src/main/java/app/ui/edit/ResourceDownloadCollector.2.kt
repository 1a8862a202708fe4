package app.ui.edit

import androidx.lifecycle.lifecycleScope
import app.collage.SetDataItem
import app.makeup.state.ResourceRequest
import com.alnolix.midaza.databinding.FragmentBottomSetBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class ResourceDownloadCollector(
    fragment: MakeupSetFragment
) : FlowCollector<ResourceRequest> {
    private val fragment = fragment

    override suspend fun emit(result: ResourceRequest) {
        val v = result.visible
        val url = result.resourceId
        val f = fragment

        // Events that arrive while the fragment is leaving or detached are dropped, so its binding
        // and context are not used.
        if (f.isRemoving || f.isDetached || !f.isAdded) {
            return
        }

        val a = f.adapter
        if (a != null) {
            // URLs match case-insensitively. The index is -1 when no item matches.
            val index = a.i.indexOfFirst {
                it.url.equals(url, true)
            }
            // Only the selected item can be applied. Other items are just redrawn.
            if (index != a.selectedPosition) {
                a.notifyItemChanged(index)
            } else {
                val t = a.i.getOrNull(index) as SetDataItem?
                if (t != null) {
                    if (!f.isReady()) {
                        a.notifyItemChanged(index)
                    } else {
                        // A finished load whose source is still missing is reported as a network
                        // error.
                        if (!t.mIsLoading && !t.isSourceAvailable(f.appContext)) {
                            ToastHelper.showToast(f.getString(R.string.network_error))
                        }
                        a.notifyItemChanged(index)
                        // The item is applied only if its source is present, the request is not
                        // visible, and no refresh is pending.
                        if (t.isSourceAvailable(f.appContext) && !v && !f.needsRefresh) {
                            val bd = f.binding as FragmentBottomSetBinding
                            bd.rvSetList?.post(SetListScroller(f, index))
                            a.setSelectedPosition(index)

                            val unlockResultConsumer = UnlockResultConsumer(f, t)
                            val currentLayerId = f.layerIdProvider.currentLayerId()
                            f.lifecycleScope.launch { MakeupSetItemClickCoroutine(f, currentLayerId, t, index, unlockResultConsumer).run() }
                        }
                    }
                }
            }
        }
    }
}
