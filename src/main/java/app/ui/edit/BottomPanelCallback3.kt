/*
 * One callback serves three fragments, and kind picks which one the fragment is cast to. Kind 0
 * scrolls the eye color list to its selection. Kind 1 opens or closes the gallery's group picker.
 * Any other kind tears down the bottom edit panel. A kind that does not match the fragment's real
 * type throws ClassCastException at the cast, and every branch returns Unit.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.events.EventBus
import app.events.model.EditEnterEvent
import app.events.model.ResetEvent
import app.navigation.FragmentNavigator
import doodle.BrushMode
import com.alnolix.midaza.databinding.FragmentBottomEditBinding
import com.alnolix.midaza.databinding.FragmentImageSelectionLayoutBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import midaza.bodyeditor.faceapp.R

class BottomPanelCallback3(val fragment: Fragment, val kind: Int) :
    Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        // Any kind other than 0 or 1 falls into the last branch, so kinds 2, 5 and -1 all treat
        // the fragment as a BottomEditFragment.
        return when (kind) {
            0 -> {
                val self = fragment as EyeColorListFragment
                // The scroll happens only for a value of exactly true while the list is ready.
                // False, null or a non-Boolean value does nothing.
                if (value == true && self.isReady()) {
                    self.scrollToSelectedColor()
                }
                Unit
            }
            1 -> {
                val self = fragment as GalleryFragment
                val groupFragment =
                    FragmentNavigator.findChildFragment(
                        self.childFragmentManager,
                        GalleryGroupFragment::class.java
                    )

                // This works as a toggle. If a GalleryGroupFragment is already a child, it is
                // closed. Otherwise the arrow is turned 180 degrees and the group fragment is
                // added into the navigationGroupFragment container, with slide-top animations for
                // enter, exit, pop-enter and pop-exit.
                if (groupFragment != null) {
                    self.closeChildFragment()
                } else {
                    self.rotateArrow(180f)
                    FragmentNavigator.addFragment(
                        self,
                        GalleryGroupFragment::class.java,
                        self.binding.navigationGroupFragment.id,
                        R.anim.slide_top_in,
                        R.anim.slide_top_out,
                        R.anim.slide_top_in,
                        R.anim.slide_top_out,
                        null,
                        true,
                        false
                    )
                }
                Unit
            }
            else -> {
                val self = fragment as BottomEditFragment

                self.setExitEnabled(true)
                self.updateUndoButtons()

                // The refine controller's history is cleared and its canvas option dropped before
                // the mode is set to 1. This way, undo state from the session being left does not
                // remain in the controller.
                self.getRetouchViewModel().refineController.historyManager.resetAll()
                self.getRetouchViewModel().refineController.canvasOption = null
                self.getRetouchViewModel().mode = 1

                // EditEnterEvent(1) is posted before ResetEvent(0), and subscribers see them in
                // that order.
                EventBus.getInstance().post(EditEnterEvent(1))

                EventBus.getInstance().post(ResetEvent(0))

                // The shape operation is put back to BrushMode.Normal only when both a doodle
                // callback and its shape exist. Otherwise this step is skipped.
                val callback = GLTouchManager.getInstance().doodleCallback
                if (callback != null) {
                    val param = ShapeTouchHandler.ShapeParams()
                    val mode = BrushMode.Normal
                    val config = param.style
                    config.style = mode
                    val operation = callback.shape
                    if (operation != null) {
                        operation.setMode(mode)
                    }
                }

                // The menu, compare button, panel and master list are hidden in turn. The optional
                // leftCallback runs last, after all of them.
                self.animateOperationMenu(false)

                self.showCompareButton(false)

                self.hidePanel()

                BaseEditFragment4.postVisibility(
                    self,
                    self.binding.rvMasterList,
                    false
                )

                self.leftCallback?.invoke()
                Unit
            }
        }
    }
}
