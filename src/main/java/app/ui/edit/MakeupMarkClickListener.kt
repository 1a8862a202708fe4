/*
 * Handles item clicks for three different lists, chosen by the integer type given at construction.
 * Type 0 is the mole mark list, type 1 is the bottom tools menu, and any other value is the eye
 * material list. For each branch, the constructor's adapter and fragment must be the matching
 * concrete classes, or the casts throw. Item data is read from the adapter passed to onClick,
 * while selection state is read from and written to the stored adapter.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.collage.MarkResourceData
import app.collage.NavigationNode
import app.coordinator.EyeColorFragment
import app.viewmodel3.CoordinatorViewModel3
import app.editor.adapter.BottomNavAdapter
import app.editor.adapter.EyeMaterialAdapter
import app.editor.adapter.MakeupResourceAdapter2
import app.adjust.AdjustType
import app.menu.MenuItem2
import callback.ResultCallback
import app.network.NetworkUtils
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.databinding.FragmentCoordinatorMarkBinding
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter

class MakeupMarkClickListener(adapter: BaseQuickAdapter<*, *>, fragment: Fragment, type: Int) : BaseQuickAdapter.OnItemClickListener<Any> {

    private val type = type
    private val adapter = adapter
    private val fragment = fragment

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (type) {
            TYPE_MARK -> {
                val a = this.adapter as MakeupResourceAdapter2
                val f = this.fragment as SubFragment

                val currentTime = System.currentTimeMillis()
                // Debounce: a click within 300 ms of the last accepted one is dropped, for example
                // 1000 ms then 1200 ms. The timestamp lives in TimingState, not in this instance.
                // Math.abs also rejects clicks when the clock has moved backwards by less than the
                // threshold.
                if (Math.abs(currentTime - TimingState.startTime) < THRESHOLD_MS) {
                    return;
                }
                TimingState.startTime = currentTime;

                // An out-of-range position yields null and ends the click. Any non-null item must
                // be a MarkResourceData.
                val markData = adapter.items.getOrNull(position) as MarkResourceData? ?: return
                // The anchor is set before the download check, so it is recorded even when the
                // resource is not yet available.
                a.anchorPosition = position
                // The selection is left unchanged while the source is missing. Only the ready
                // branch selects, applies and unlocks the mark.
                if (!markData.isSourceReady2(f.appContext)) { // 源未下载
                    // Posting defers the scroll to a later pass of the view's message queue.
                    f.binding.markEditList?.let { it.post { it.smoothScrollToPosition(position) } }
                    if (NetworkUtils.isNetworkConnected(f.appContext)) {
                        f.getMoleViewModel().loadResource(f.appContext, markData)
                    } else {
                        ToastHelper.showToast(f.getString(R.string.no_network))
                    }
                } else {
                    a.setSelectedPosition(position)
                    f.binding.markEditList?.let { it.post { it.smoothScrollToPosition(position) } }
                    f.applyMoleMark(markData)
                    f.selectMarkItem(markData, true)
                    f.applyUnlock(markData.unlockType, "mole")
                }
            }
            TYPE_MENU -> {
                val a = this.adapter as BottomNavAdapter
                val f = this.fragment as ToolsMenuFragment
                // Re-clicking the already selected menu entry does nothing. The selection itself
                // is not changed here.
                if (a.selectedPosition != position) {
                    val activity: ImageEditActivity? = (f.hostActivity as? ImageEditActivity)
                    val menuAdapter = f.menuAdapter
                    val key = activity?.activeRecommendationKey
                    // A recommendation click is tracked only when a non-blank key is active and
                    // this position is that key's index in the menu adapter.
                    if (key != null && !key.isBlank() && position == menuAdapter.indexOfKey(key)) {
                        activity?.trackRecommendationClick(key)
                    }

                    val menuItem = menuAdapter.items.getOrNull(position) as MenuItem2?
                    if (menuItem != null && menuItem is NavigationNode) {
                        f.onMenuItemSelected(menuItem, ApplyResultConsumer(f, menuItem, position) as ResultCallback<Boolean>)
                    }
                }
            }
            else -> {
                val a = this.adapter as EyeMaterialAdapter
                val f = this.fragment as EyeColorFragment

                val eyeMaterialItem = adapter.items.getOrNull(position) as EyeMaterialItem? ?: return

                // Re-clicking the current material is ignored, so it is not stored or posted
                // again.
                if (a.selectedPosition == position) return

                a.setSelectedPosition(position)
                f.binding.materialsList?.smoothScrollToPosition(position)

                val currentLayerId = f.repository.type
                // The material is stored under the current repository type as the key, tagged
                // AdjustType.MOLE.
                f.materialStore.putIndexedString(currentLayerId, eyeMaterialItem.materialRes, AdjustType.MOLE)
                f.viewModel.selectedEyeMaterial.postValue(eyeMaterialItem)
            }
        }
    }

    companion object {
        private const val TYPE_MARK = 0
        private const val TYPE_MENU = 1

        private const val THRESHOLD_MS = 300L
    }
}
