/*
 * Collects resource download events and refreshes the matching row in one of two lists. The
 * primary constructor serves the eye light list, the secondary one the makeup set list. Rows that
 * are not selected, or a fragment that is not ready, only get a rebind. When the selected item's
 * resource is available and the event is not marked visible, the list scrolls to it, selects it
 * and applies it.
 */
package app.ui.edit

import androidx.lifecycle.lifecycleScope
import app.adjust.AdjustType
import app.collage.SetDataItem
import app.makeup.state.ResourceRequest
import com.alnolix.midaza.databinding.FragmentBottomSetBinding
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class ResourceDownloadCollector(private val owner: EyeLightListFragment?) : FlowCollector<ResourceRequest> {
  // Set only by the MakeupSetFragment constructor; then emit goes to emitForSet.
  private var fragment: MakeupSetFragment? = null

  /**
   * The owner is null here, so emit always goes to emitForSet.
   */
  constructor(
      fragment: MakeupSetFragment
  ) : this(null as EyeLightListFragment?) {
      this.fragment = fragment
  }

  override suspend fun emit(value: ResourceRequest) {
    val setFragment = fragment
    if (setFragment != null) {
      emitForSet(setFragment, value)
      return
    }
    // Throws if built with neither an owner nor a set fragment.
    val owner = owner!!
    // Events reaching a detached or removing fragment are ignored.
    if (owner.isRemoving || owner.isDetached || !owner.isAdded) return
    val adapter = owner.eyeAdapter
    val resourceId = value.resourceID
    val position =
        adapter.items.indexOfFirst { it.url.equals(resourceId, ignoreCase = true) }
    if (position < 0) return
    val adapterPosition = adapter.anchorPosition
    if (position != adapterPosition) {
      adapter.notifyItemChanged(position)
      return
    }
    val data = adapter.items.getOrNull(position) ?: return
    // Before the fragment is ready, the row is only redrawn.
    if (!owner.isReady()) {
      adapter.notifyItemChanged(position)
      return
    }
    // The toast appears only when the item is not loading and prepare fails.
    if (!data.mIsLoading && !data.prepare(owner.appContext)) {
      ToastHelper.showToast(owner.getString(R.string.network_error))
    }
    adapter.notifyItemChanged(position)
    // prepare is called again; a visible event or a pending scroll stops the automatic apply.
    if (!data.prepare(owner.appContext) || value.visible || owner.pendingScroll) {
      return
    }
    val recyclerView =
        owner.binding.eyeEditList
    // The scroll is posted, so it runs after the pending row update is laid out.
    recyclerView?.post(EyeListScrollTask2(owner, position))
    adapter.setSelectedPosition(position)
    // Select, then click, then apply the edit, then the unlock check for this item.
    owner.getEditViewModel2().performEyeItemClick(
        data,
        AdjustType.EYE_LIGHT
    )
    owner.applyItemEdit(data, true)
    owner.applyUnlock(data.unlockType, "eye light")
  }

    private fun emitForSet(fragment: MakeupSetFragment, result: ResourceRequest) {
        val v = result.visible
        val url = result.resourceID
        val f = fragment

        if (f.isRemoving || f.isDetached || !f.isAdded) {
            return
        }

        val a = f.adapter
        // With no adapter, the event is dropped.
        if (a != null) {
            val index = a.items.indexOfFirst {
                it.url.equals(url, true)
            }
            if (index < 0) return
            if (index != a.selectedPosition) {
                a.notifyItemChanged(index)
            } else {
                val t = a.items.getOrNull(index)
                if (t != null) {
                    if (!f.isReady()) {
                        a.notifyItemChanged(index)
                    } else {
                        if (!t.mIsLoading && !t.isSourceAvailable(f.appContext)) {
                            ToastHelper.showToast(f.getString(R.string.network_error))
                        }
                        a.notifyItemChanged(index)
                        // Same rule as the eye light path, with isSourceAvailable and isFlagged in
                        // place of prepare and pendingScroll.
                        if (t.isSourceAvailable(f.appContext) && !v && !f.isFlagged) {
                            val bd = f.binding
                            bd.rvSetList?.post(SetListScroller(f, index))
                            a.setSelectedPosition(index)

                            val unlockResultConsumer = UnlockResultConsumer(f, t)
                            // The face id is read before launching, so the coroutine uses the face
                            // selected when the event arrived.
                            val currentLayerId = f.layerIdProvider.getSelectedFaceId()
                            f.lifecycleScope.launch { MakeupSetItemClickCoroutine(f, currentLayerId, t, index, unlockResultConsumer).run() }
                        }
                    }
                }
            }
        }
    }
}
