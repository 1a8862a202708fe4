/*
 * Reacts to the observed value by moving the hair fragment to edit Level2, but only when both the
 * hair mask bitmap and the hair color bitmap are valid. The fragment then resets the reward panel
 * and undo session, slides in the eraser layout and pager, enters Doodle drawing, and updates
 * guides. Finally it hides the hair color coordinate page and animates the bottom menu out with
 * AnimationEndListener.
 */
package app.ui.edit

import app.edit.viewmodel.HairViewModel
import androidx.lifecycle.Observer
import touchmode.DrawMode
import app.image.ImageUtils
import app.itemtype.EditLevel
import app.viewmodel3.CoordinatorViewModel2
import app.coordinator.CoordinatorHairColorEditFragment

class HairLevelObserver(private val fragment: HairFragment) : Observer<Boolean?> {

    override fun onChanged(value: Boolean?) {
        val self = fragment
        // The mask comes from a static accessor on HairViewModel, while the color layer comes from
        // the fragment's own view model instance.
        if (ImageUtils.isValid(HairViewModel.getHairMaskState()?.bitmap)) {
            val colorLayer = self.getHairViewModel().getHairColorState()
            if (ImageUtils.isValid(colorLayer?.bitmap)) {
                self.getRewardViewModel().resetPanel()
                // The level is stored on the fragment first and then passed to the view model, so
                // both hold the same value.
                self.editLevel = EditLevel.Level2
                self.getHairViewModel().setLevel(self.editLevel)
                self.updateBrushSize(true)
                self.undoManager.clearSession()
                self.slideInPanels(
                    self.binding.blushEraserEditLayout,
                    self.binding.hairPager
                )
                self.updateEraserBrushState(false)
                self.enterMakeUpMode(DrawMode.Doodle)
                self.updateGuideVisibility()
                self.unlockViewModel.hideCoordinatePage(
                    CoordinatorHairColorEditFragment::class.java
                )
                self.animateBottomMenu(false, AnimationEndListener(self))
            }
        }
    }
}
