package app.ui.edit

import app.adjust.AdjustType
import app.makeup.state.ResourceRequest
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class ResourceDownloadCollector(private val owner: EyeLightListFragment) : FlowCollector<ResourceRequest> {
  override suspend fun emit(value: ResourceRequest) {
    // Events are dropped while the fragment is leaving or detached, because getString below needs
    // an attached fragment.
    if (owner.isRemoving || owner.isDetached || !owner.isAdded) return
    val adapter = owner.adapter ?: return
    val resourceId = value.resourceId
    val position =
        adapter.items.indexOfFirst { it.url.equals(resourceId, ignoreCase = true) }
    val adapterPosition = adapter.anchorPosition
    // A download for any row other than the anchor only refreshes that row.
    if (position != adapterPosition) {
      adapter.notifyItemChanged(position)
      return
    }
    val data = adapter.items.getOrNull(position) ?: return
    // Until the owner is ready, the row is refreshed but nothing gets selected.
    if (!owner.isReady) {
      adapter.notifyItemChanged(position)
      return
    }
    // The toast shows only when the item is neither loading nor prepared.
    if (!data.mIsLoading && !data.prepare(owner.appContext)) {
      ToastHelper.showToast(owner.getString(R.string.network_error))
    }
    adapter.notifyItemChanged(position)
    // The item is selected and applied only when it is prepared, not already visible, and no
    // scroll is pending.
    if (!data.prepare(owner.appContext) || value.visible || owner.pendingScroll) {
      return
    }
    val recyclerView =
        (owner.binding as FragmentMakeupEyeListLayoutBinding).eyeEditList
    // The scroll is posted so it runs after the pending rebind is laid out.
    recyclerView?.post(EyeListScrollTask2(owner, position))
    adapter.setSelectedPosition(position)
    owner.editViewModel2.selectItem(
        data,
        AdjustType.EYE_LIGHT
    )
    owner.applyItemEdit(data, needReapply = true)
    owner.applyUnlock(data.unlockType, "eye light")
  }
}
