/*
 * Dispatches one callback to one of four fragments by mode: mode 0 opens the AI remove edit panel,
 * mode 1 loads eyelid items, mode 2 triggers an eyebrow face switch, and any other mode shows or
 * hides the eyelashes materials list.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.adjust.AdjustType
import app.coordinator.EyelashesFragment
import app.coordinator.MaterialsLayoutListener
import app.edit.viewmodel.MakeupEyeViewModel
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorEyelashesBinding
import com.alnolix.midaza.utils.normal.TimingState
import app.makeup.state.EyeEditViewModel
import kotlin.math.abs

class ViewCallbackLambda(
    val fragment: Fragment,
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val f = fragment as AIRemoveFragment
                val now = System.currentTimeMillis()
                // Ignore clicks that come within 300 ms of the previous one
                if (abs(now - TimingState.startTime) >= 300L) {
                    // startTime moves only on clicks that pass, even when processing blocks the
                    // panel; clicks at 1000 and 1200 ms leave it at 1000, so a third click at 1300
                    // ms passes.
                    TimingState.startTime = now
                    if (!f.isProcessing()) {
                        f.getRemoveViewModel().updateEditMode(true)
                        f.showEditPanel(true)
                    }
                }
            }
            1 -> {
                val f = fragment as EyelidListFragment
                val data = value as MakeupEyeViewModel.EyeMenuResponse?
                if (data != null) {
                    val item = f.eyelidViewModel.findItemByType(AdjustType.EYELID)
                    item?.let { f.eyelidAdapter.items = it.items as List<app.collage.EyeResourceData> }
                }
                if (f.isReady()) f.scrollToSelectedItem()
            }
            2 -> {
                val f = fragment as EyebrowMakeupFragment
                val position = value as Int
                if (position >= 0 && f.isReady()) f.performFaceSwitch()
            }
            else -> {
                val f = fragment as EyelashesFragment
                val state = value as EyeEditViewModel.EditButtonState?
                if (state != null) {
                    val isVisible = state.enable
                    // A disabled state hides the list and returns; an enabled state acts only when
                    // the list is currently gone.
                    if (!isVisible) {
                        ViewVisibilityUtils.hide(f.binding.materialsList)
                        return
                    }
                    val rv = f.binding.materialsList
                    if (rv != null && ViewVisibilityUtils.isGone(rv)) {
                        f.binding.materialsList?.let {
                            // A global layout listener is attached before the list is shown at
                            // alpha 0, so MaterialsLayoutListener runs once the list has been laid
                            // out.
                            it.viewTreeObserver?.addOnGlobalLayoutListener(MaterialsLayoutListener(f))
                        }
                        f.binding.materialsList?.alpha = 0f
                        f.binding.materialsList?.let {
                            ViewVisibilityUtils.show(it)
                        }
                    }
                }
            }
        }
    }
}
