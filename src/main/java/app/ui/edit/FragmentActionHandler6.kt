/*
 * Shares one callback class among five screens: caseIndex picks the branch, and the stored
 * fragment is cast to that branch's screen, with GalleryDetailsFragment handling any index above
 * 3. The branches clear a dialog reference, close the sticker panel, forward eye-makeup seekbar
 * changes, toggle the eye materials list, or pass loaded gallery images on. The casts of both the
 * fragment and the argument must match the index the instance was built with, or invoke throws
 * ClassCastException.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import app.animation2.GoneOnEndAnimatorListener
import app.coordinator.CoordinatorEyeFragment3
import logging.Logger2
import app.makeup.state.EyeEditViewModel
import app.makeup.state.SeekbarControlInfo
import app.viewmodel3.GalleryViewModel
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.zenvafen.filepicker.entity.ImageFile
import com.afollestad.materialdialogs.MaterialDialog
import gallery.GalleryDetailsFragment
import touchmode.DrawMode
import touchmode.TouchMode
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils

class FragmentActionHandler6(
    private val fragment: Fragment,
    private val caseIndex: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (this.caseIndex) {
            0 -> {
                val f = fragment as AIRemoveFragment
                (p1 as MaterialDialog)
                // The argument is only cast, so a value that is not a dialog throws before the
                // reference is cleared.
                f.dialog = null
            }
            1 -> {
                val f = fragment as RalriZaFragment
                // Touch handling is set back to no operation and no draw mode before the undo/redo
                // history, sticker selection and active frame item are cleared.
                GLTouchManager.getInstance().apply { dispatchOperation(TouchMode.None) }
                    .setMode(DrawMode.None)
                f.undoRedoManager.reset()
                f.mStickerPackageAdapter?.setSelectedPosition(-1)
                f.editViewModel.variousFrame.activeItem = null
                f.binding.run {
                    // The type list slides down by 40 dp over 200 ms; the end listener hides it
                    // and runs the fragment's hide callback.
                    val offset = DimensionUtils.dpToPixels(40f)
                    val animator = ObjectAnimator.ofFloat(
                        stickerTypeList, View.TRANSLATION_Y, 0.0f, offset
                    )
                    animator.setDuration(200L)
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.addListener(GoneOnEndAnimatorListener(stickerTypeList, f.hideCallback))
                    animator.addUpdateListener(ViewAnimListener(1, stickerTypeList))
                    animator.start()
                }
            }
            2 -> {
                val f = fragment as MakeupEyeFragment
                // A null seekbar info ends the call, and only id 4005 is forwarded, along with the
                // view model's current feature and edit type.
                val info = p1 as SeekbarControlInfo? ?: return
                if (info.id == 4005) {
                    Logger2.log(
                        "MakeupEyeFragment",
                        "setupSeekbar seekbarOperationInfo process:${info.intensity} id ${info.id}"
                    )
                    f.getMakeupViewModel().setIntensity(
                        info.intensity,
                        f.getMakeupViewModel().itemFeature,
                        f.getMakeupViewModel().editType,
                        info.addToHistory,
                        info.fromUser
                    )
                }
            }
            3 -> {
                val f = fragment as CoordinatorEyeFragment3
                // Null button states are ignored; otherwise an enabled state shows the materials
                // list and a disabled one hides it.
                val buttonState = p1 as EyeEditViewModel.EditButtonState? ?: return
                f.binding.run {
                    buttonState.let {
                        if (it.enable) {
                            ViewVisibilityUtils.show(materialsList)
                        } else {
                            ViewVisibilityUtils.hide(materialsList)
                        }
                    }
                }
            }
            else -> {
                val f = fragment as GalleryDetailsFragment
                val wrapper = p1 as GalleryViewModel.GalleryDetailsWrapper
                val files: List<ImageFile> = wrapper.galleryDetails.files
                f.onImagesLoaded(files)
            }
        }
    }
}
