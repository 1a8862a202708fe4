/*
 * Dispatches one Function1 callback by a kind fixed at construction, casting the payload to a
 * different type per kind. Kind 0 runs a plain function and kind 1 resets a BrushFragment's panel
 * state, hides its UI and then calls its left callback. Kind 2 forwards a compare toggle on an
 * EyelinerListFragment, and kind 3 either enters compare mode or re-applies the selected
 * foundation on a FoundationFragment. Any other kind posts an integrity event for a
 * BottomToneFragment when the argument is true.
 */
package app.ui.edit

import app.compare.CompareMode
import app.events.model.ResetEvent
import app.storage.prefs.PreferencesFactory
import app.events.EventBus
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.FragmentBottomBrushBinding
import app.edit.viewmodel.RetouchViewModel

class FragmentActionCallback4(
    private val payload: Any,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val r = payload as () -> Unit
                r.invoke()
            }

            1 -> {
                val r = payload as BrushFragment
                val result = arg as Boolean?
                r.setLoading(true)
                EventBus.getInstance().post(ResetEvent(0))
                r.getUnlockViewModel().resetPanel()
                r.getUnlockViewModel().hideLayer()
                r.getUnlockViewModel().resetPanel()
                // Clears the saved brush colour history from the "AppData" preferences.
                PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .remove("key_palette_history_color_brushColor")
                r.animateOperationContainer(false)
                r.setPanelVisible(false)
                r.hidePanel()
                BaseEditFragment4.postVisibility(
                    r,
                    r.binding.colorContainer,
                    false
                )
                BaseEditFragment4.postVisibility(
                    r,
                    r.binding.menuList,
                    false
                )
                val callback = r.leftCallback
                // leftCallback is nullable and runs only after all the hiding above.
                callback?.invoke()
            }

            2 -> {
                val r = payload as EyelinerListFragment
                val result = arg as Boolean?
                if (!r.isReady()) {
                    return
                }
                if (r.pendingScroll) {
                    return
                }
                val vm = r.compareViewModel
                // A null argument throws NullPointerException here; true selects item id 0 and
                // false clears the selection.
                vm.onCompareChanged(result!!)
                if (result) r.barViewModel.events.selectItem(0L) else r.barViewModel.events.clearSelection()
            }

            3 -> {
                val r = payload as FoundationFragment
                val result = arg as Boolean?
                if (null == result) {
                    return
                }
                if (r.isReady()) {
                    r.needsRefresh = result
                    // True closes the panel and switches the menu to compare mode without
                    // re-applying the foundation.
                    if (result) {
                        r.closePanelIfOpen()
                        r.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        return
                    }
                    val adapter = r.foundationAdapter
                    val selectedPosition = adapter.selectedPosition
                    // The check lets selectedPosition equal itemCount, where getOrNull yields
                    // null: with 3 items, position 3 gives no entity and nothing is applied.
                    val entity: SkinFoundationEntity? = if (selectedPosition < 0 || selectedPosition > adapter.itemCount) {
                        null
                    } else {
                        adapter.items.getOrNull(adapter.selectedPosition)
                    }
                    if (entity != null) {
                        r.applyFoundation(entity)
                        r.showUnlockPrompt()
                    }
                    // Runs whether or not an entity was applied.
                    r.refreshLayoutSize()
                }
            }

            else -> {
                val r = payload as BottomToneFragment
                val result = arg as Boolean?
                if (true == result) {
                    r.getDoodleViewModel()
                    RetouchViewModel.postIntegrityEvent()
                }
            }
        }
    }
}
