/*
 * Callback with three behaviours chosen by type. Type 0 applies a loaded ListResult to
 * BodyAutoAdjustFragment, but only while the fragment is added and its view model is not exiting.
 * Type 1 handles a Boolean compare toggle when the eye colour list is ready and not updating:
 * enabling selects item 0 and disabling clears the selection. Any other type posts true to the
 * blur view model's edit request, which postValue delivers on the main thread.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.coordinator.CoordinatorBgBlurFragment
import app.result.ListResult
import app.edit.viewmodel.MakeupViewModel2

class FragmentCallback4(val fragment: Fragment, val type: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val callback = p1 as ListResult<*>
                val adjustFragment = fragment as BodyAutoAdjustFragment
                if (adjustFragment.isAdded) {
                    if (!adjustFragment.adjustViewModel.isExiting) {
                        callback.invokeIfLoaded(BodyAdjustListUpdater(adjustFragment))
                    }
                }
            }
            1 -> {
                val eyeColorFragment = fragment as EyeColorListFragment
                val isEnable = p1 as Boolean?
                if (eyeColorFragment.isReady() && !eyeColorFragment.isUpdating) {
                    val makeupViewModel2 =
                        eyeColorFragment.editViewModel
                    makeupViewModel2.onCompareChanged(isEnable!!)
                    if (isEnable) eyeColorFragment.bottomViewModel.dataHolder.selectItem(0L)
                    else eyeColorFragment.bottomViewModel.dataHolder.clearSelection()
                }
            }
            else -> {
                val coordinatorBgBlurFragment = fragment as CoordinatorBgBlurFragment
                coordinatorBgBlurFragment.bgBlurViewModel.resultHolder.editRequest.postValue(true)
            }
        }
    }
}
