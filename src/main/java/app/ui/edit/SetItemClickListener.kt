/*
 * Handles a tap on a makeup set in the bottom list, using the debounce shared with the other list
 * listeners. A set whose resource is unavailable is scrolled into view and downloaded when a
 * network is present. An available set is selected and scrolled to, and its unlock-aware
 * application runs as a coroutine.
 */
package app.ui.edit

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter4.BaseQuickAdapter
import app.editor.adapter.ResourceListAdapter
import app.image.ColorUtils
import com.alnolix.midaza.databinding.FragmentBottomSetBinding
import app.collage.SetDataItem
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class SetItemClickListener(
    val bottomSetEditor: ResourceListAdapter,
    val owner: MakeupSetFragment
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val now = System.currentTimeMillis()
        if (Math.abs(now - TimingState.startTime) < 300L) {
            return
        }
        TimingState.startTime = now
        // A null from getOrNull, meaning an out-of-range position, ends the click.
        val item = adapter.items.getOrNull(position) as SetDataItem? ?: return
        // unlockLogoState records the tapped position before the availability check, in both
        // branches.
        bottomSetEditor.unlockLogoState = position
        if (!item.isSourceAvailable(owner.appContext)) {
            val listView = owner.binding!!.rvSetList
            listView?.post(ScrollListTask(owner, position))
            // Offline taps stop after a toast, though the scroll has already been posted.
            if (!ColorUtils.isNetworkConnected(owner.appContext)) {
                ToastHelper.showToast(owner.getString(R.string.no_network))
                return
            }
            owner.makeupSetViewModel.loadResource(owner.appContext, item)
        } else {
            bottomSetEditor.setSelectedPosition(position)
            val listView = owner.binding!!.rvSetList
            listView?.post(ScrollListTask(owner, position))

            val consumer = UnlockResultConsumer(owner, item)

            // The selected face id is read at tap time and passed in, so the coroutine applies the
            // set to that face.
            val state = owner.layerIdProvider.getSelectedFaceId()
            val coroutine = MakeupSetItemClickCoroutine(owner, state, item, position, consumer)
            // Launched in the fragment's lifecycleScope, so the work is cancelled once that
            // lifecycle is destroyed.
            owner.lifecycleScope.launch { coroutine.run() }
        }
    }
}
