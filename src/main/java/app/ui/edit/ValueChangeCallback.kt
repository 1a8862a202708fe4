/*
 * Routes a Boolean toggle to one of two makeup screens by callback type: type 0 goes to the
 * eye-shadow list and any other value to the contour screen. Each branch acts only while its
 * fragment is ready and not yet flagged dirty or initialized, and it enables or disables history
 * with the value.
 */
package app.ui.edit

import app.edit.viewmodel.MakeupViewModel2

internal class ValueChangeCallback(private val callbackTarget: BaseEditFragment<*>, private val callbackType: Int) : Function1<Any?, Unit> {
    override fun invoke(parameter: Any?) {
        when (callbackType) {
            0 -> {
                val fragment = callbackTarget as EyeShadowListFragment
                val isSelected = parameter as Boolean?
                if (fragment.isReady() && !fragment.dirty) {
                    fragment.faceViewModel.value.setHistoryEnabled(isSelected!!)
                    // true selects the item with id 0L; false clears the selection.
                    if (isSelected) {
                        fragment.itemEventViewModel.events.selectItem(0L)
                    } else {
                        fragment.itemEventViewModel.events.clearSelection()
                    }
                }
            }
            else -> {
                val fragment = callbackTarget as MakeupContourFragment
                val isSelected = parameter as Boolean?
                if (fragment.isReady() && !fragment.initialized) {
                    fragment.featureViewModel.setHistoryEnabled(isSelected!!)
                }
            }
        }
    }
}
