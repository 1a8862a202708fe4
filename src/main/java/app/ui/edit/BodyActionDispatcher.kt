/*
 * Routes one callback value to one of three fragment handlers, chosen by the type fixed at
 * construction: 0 handles body auto-adjust node taps, 1 opens or closes the eye colour panel, and
 * any other value handles a bottom edit menu tap. Each branch casts target and the argument to the
 * types it expects, so a mismatched pair fails with a ClassCastException. Every path returns Unit.
 * The branches for types 0 and 2 do nothing while their view model reports saving, and the eye
 * colour branch does nothing until the fragment is ready.
 */
package app.ui.edit

import app.collage.ToggleGroupMenuItem
import app.collage.EyeResourceData
import app.collage.SimpleMenuItem
import app.compare.CompareMode
import app.edit.viewmodel.BaseEditViewModel2
import app.makeup.state.CoordinatorAlpha
import app.adjust.AdjustType
import app.viewmodel3.ImageEditingViewModel2
import com.adjust.sdk.AdjustDispatchRunnable
import com.adjust.sdk.AutoAdjustRunnable
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import midaza.bodyeditor.faceapp.R

class BodyActionDispatcher(val target: Any, val type: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val fragment = target as BodyAutoAdjustFragment
                val item = p1 as BaseEditViewModel2.DefaultNodeItem
                // Taps are ignored once the fragment is detached. The early Unit return gives the
                // same result as falling through to the end.
                if (fragment.isAdded) {
                    if (!fragment.adjustViewModel.saving) {
                        // A negative position means no body item is chosen. The toolbar index goes
                        // back to the view model's frame counter, the selection is cleared and
                        // protection is switched off.
                        if (item.position < 0) {
                            fragment.toolbarViewModel.selectedIndex.setValue(fragment.adjustViewModel.frameCounter)
                            fragment.clearSelection()
                            fragment.binding.contentContainer.post(AutoAdjustRunnable(fragment, 2))
                            fragment.isProcessing = true
                            GLTouchManager.getInstance().setDrawableEnabled(true)
                            GLTouchManager.getInstance().setTouchEnabled(true)
                            fragment.faceViewModel.updateText(
                                false, fragment.getString(R.string.bottom_item_node_body_auto),
                                6002, 0
                            )
                            fragment.binding.contentContainer.post(FragmentTask(0, fragment))
                            fragment.pendingCancel = false
                            fragment.setProtectEnabled(false)
                        } else {
                            // For a real item, pendingCancel is set to true here and later passed
                            // to setProtectEnabled, so protection is on whenever an item is
                            // chosen.
                            fragment.isProcessing = true
                            GLTouchManager.getInstance().setDrawableEnabled(true)
                            GLTouchManager.getInstance().setTouchEnabled(true)
                            fragment.pendingCancel = true
                            val adjustItem = item.item as ToggleGroupMenuItem
                            // This is computed before selectedIndex is reset to -1, because after
                            // the reset it would always compare against -1. Tapping the item that
                            // is already selected gives true, which makes selectItem receive false
                            // as its third argument.
                            val isSelected = item.position == fragment.selectedIndex
                            fragment.selectedIndex = -1
                            fragment.adjustViewModel.selectedBodyIndex = adjustItem.minWidth
                            // Detect mode follows the chosen body index only when no update is
                            // pending.
                            if (!fragment.adjustViewModel.updatePending) {
                                fragment.adjustViewModel.controller.setDetectMode(fragment.adjustViewModel.selectedBodyIndex)
                            }
                            fragment.selectItem(item.position, false, !isSelected, true)
                            fragment.showItemInfo(adjustItem)
                            fragment.setProtectEnabled(fragment.pendingCancel)
                            fragment.binding.contentContainer.post(AdjustDispatchRunnable(fragment, 1))
                            fragment.toolbarViewModel.coordinatorAlpha.setValue(CoordinatorAlpha(0, true, false))
                            // This is skipped when handler is null. Otherwise the message runnable
                            // runs 350 ms later.
                            fragment.handler?.postDelayed(MessageDispatchRunnable(fragment, 0), 350)
                        }
                    }
                } else {
                    return Unit
                }
            }

            1 -> {
                val fragment = target as EyeColorListFragment
                // A null argument ends the call with no effect.
                val enabled = p1 as Boolean? ?: return Unit

                if (fragment.isReady()) {
                    fragment.isUpdating = enabled
                    if (enabled) {
                        fragment.resetPanel()
                        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        fragment.bottomViewModel.panelController.show()
                    } else {
                        // This is a bounds-checked lookup of the selected eye colour. For example,
                        // a selectedPosition of -1 gives null, so nothing is applied or unlocked,
                        // but the panel still hides.
                        val resource = fragment.eyeColorAdapter.let {
                            if (it.selectedPosition < 0 || it.selectedPosition > it.itemCount)
                                null
                            else
                                it.items.getOrNull(it.selectedPosition)
                        }
                        if (resource != null) {
                            fragment.applyEyeColor(resource, false)
                            val unlockType = resource.unlockType
                            val adjustType = AdjustType.SET
                            fragment.applyUnlock(unlockType, "eye color")
                        }
                        fragment.bottomViewModel.panelController.hide(200)
                    }
                }
            }

            else -> {
                // Reached for every type other than 0 and 1.
                val fragment = target as BottomEditFragment
                val item = p1 as BaseEditViewModel2.DefaultNodeItem
                if (!fragment.retouchViewModel.saving) {
                    GLTouchManager.getInstance().setDrawableEnabled(true)
                    GLTouchManager.getInstance().setTouchEnabled(true)
                    fragment.setLoading(false)
                    val menuItem = item.item
                    // Only SimpleMenuItem entries change the layout. Other items still mark the
                    // fragment as processing and consume the pending route.
                    if (menuItem is SimpleMenuItem) {
                        fragment.applyLayoutItem(menuItem)
                    }
                    fragment.isProcessing = true
                    fragment.consumePendingRoute(2)
                }
            }
        }
        return Unit
    }
}
