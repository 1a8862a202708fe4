/*
 * A single callback whose mode decides how the target is cast and what the value does. Mode 0 runs
 * a runnable, 1 refreshes an eyeliner list, and 2 shows or hides the eye materials list. Any other
 * mode updates a gallery's title, arrow and group panel from its UI state. If the target's type
 * does not match the mode, the cast throws.
 */
package app.ui.edit

import app.edit.viewmodel.MakeupEyeViewModel.EyeMenuResponse
import app.navigation.FragmentNavigator
import app.makeup.state.EyeEditViewModel.EditButtonState
import app.coordinator.CoordinatorEyeFragment2
import app.state.RxPreconditions
import app.adjust.AdjustType
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.GalleryViewModel
import gallery.GalleryFragment
import gallery.GalleryGroupFragment
import midaza.bodyeditor.faceapp.R

class MultiActionCallback4(
    private val mode: Int,
    private val target: Any?
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {

        when (mode) {

            0 -> {
                // A null target makes this mode do nothing, and the value is ignored.
                val done = target as Runnable?

                done?.run()
            }

            1 -> {
                target as EyelinerListFragment

                // The list is replaced only when a menu response arrived and the eyeliner item
                // exists, but the scroll to the selected entry happens on every call once the
                // fragment is ready.
                if (value as EyeMenuResponse? != null) {
                    target.editViewModel.findItemByType(AdjustType.EYELINER)?.let { eye ->
                        target.adapter.submitList(eye.items as List<app.collage.EyeResourceData>)
                    }
                }

                if (target.isReady()) {
                    target.scrollToSelected()
                }
            }

            2 -> {
                target as CoordinatorEyeFragment2

                // A null state leaves the materials list unchanged.
                val buttonState = value as EditButtonState?
                if (buttonState != null) {

                    target.binding.materialsList.let { view ->

                        if (buttonState.enable) {
                            ViewVisibilityUtils.show(view)
                        } else {
                            ViewVisibilityUtils.hide(view)
                        }
                    }
                }
            }

            else -> {

                target as GalleryFragment
                // This is a non-null cast, so a null state throws here.
                val uiState = value as GalleryViewModel.GalleryUIState

                target.updateTitle(uiState.directoryName)

                // Page code 0 opens the navigation with the arrow turned to 180 degrees, and 1
                // closes it with the arrow at 0; other codes change neither.
                when (uiState.pageCode) {
                    0 -> {
                        target.animateArrow(180f)
                        target.navigationShown = true
                    }

                    1 -> {
                        target.animateArrow(0f)
                        target.navigationShown = false
                    }

                    else -> {}
                }

                // The shared last page code makes the add or remove happen only when the code
                // changes. For example, two updates with code 0 add the group fragment once, while
                // the title and arrow still update each time.
                if (RxPreconditions.lastPageCode == uiState.pageCode) return
                RxPreconditions.lastPageCode = uiState.pageCode

                when (uiState.pageCode) {

                    1 -> {

                        FragmentNavigator.removeFragment(
                            target.childFragmentManager,
                            GalleryGroupFragment::class.java
                        )

                        RxPreconditions.lastPageCode = 1
                    }

                    0 -> {

                        FragmentNavigator.addFragment(
                            target,
                            GalleryGroupFragment::class.java,
                            target.binding.navigationGroupFragment.id,
                            R.anim.slide_top_in,
                            R.anim.slide_top_out,
                            R.anim.slide_top_in,
                            R.anim.slide_top_out,
                            null,
                            true,
                            false
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
