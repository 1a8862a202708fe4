/*
 * Kind 0 scrolls the eyelash list when it gets true and the list is ready. Kind 2 shows or hides
 * the eye materials list from the button state. Any other kind takes an image parse result on the
 * gallery details page and either opens the image in the editor or reports a load error. The fade
 * branch keeps one animator for each direction on the fragment. Starting one direction cancels the
 * other, and a new animator for a direction is created only while the previous one is not running.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.coordinator.EyeFragment
import app.editor2.EditorManager
import enhance.AdUnlockHelper
import gallery.GalleryDetailsFragment
import app.load.ImageLoadState
import app.edit2.EditorResetHelper
import app.result.ImageParseState
import app.makeup.state.AlphaAnimationRequest
import app.makeup.state.EyeEditViewModel
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentBottomSkinBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

/**
 * Observer callbacks shared by several fragments; [kind] picks the branch.
 * Kind 1 fades the bottom guide container in or out.
 */
class GuideAnimationCallback(val fragment: Fragment, val kind: Int) :
    Function1<Any?, Any> {
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val self = fragment as EyelashesListFragment
            // Only a value of exactly true, while the list is ready, triggers the scroll.
            if (value == true) {
                if (self.isReady()) {
                    self.scrollToSelected()
                }
            }
            Unit
        }
        1 -> {
            val self = fragment as BodyRouteFragment
            val animView = value as AlphaAnimationRequest
            if (self.isAdded) {
                if (animView.show) {
                    // The fade-out is cancelled first, so the two animators never drive alpha at
                    // the same time.
                    self.fadeOutAnimator?.cancel()

                    if (self.fadeInAnimator?.isRunning != true) {
                        ViewVisibilityUtils.show(self.binding.layoutBottomToolbar.bottomGuideContainer)

                        // Both arms of this conditional yield the current alpha, so the fade-in
                        // resumes from wherever a cancelled fade-out stopped. For example, at
                        // alpha 0.4 it runs from 0.4 to 1 over the full requested duration.
                        val startAlpha =
                            if (self.binding.layoutBottomToolbar.bottomGuideContainer.alpha == 0f) 0f
                            else self.binding.layoutBottomToolbar.bottomGuideContainer.alpha
                        val endAlpha = 1f

                        val animator =
                            ObjectAnimator.ofFloat(self.binding.layoutBottomToolbar.bottomGuideContainer, "alpha", startAlpha, endAlpha)

                        animator.duration = animView.duration
                        animator.addListener(AnimatorEndClearer(self))
                        animator.start()

                        self.fadeInAnimator = animator
                    }
                } else {
                    self.fadeInAnimator?.cancel()

                    if (self.fadeOutAnimator?.isRunning != true) {
                        // If the container already counts as invisible, no fade-out is built and
                        // fadeOutAnimator keeps its old value.
                        if (!ViewVisibilityUtils.isInvisible(self.binding.layoutBottomToolbar.bottomGuideContainer)) {

                            val startAlpha =
                                if (self.binding.layoutBottomToolbar.bottomGuideContainer.alpha == 1f) 1f
                                else self.binding.layoutBottomToolbar.bottomGuideContainer.alpha
                            val endAlpha = 0f

                            val animator =
                                ObjectAnimator.ofFloat(self.binding.layoutBottomToolbar.bottomGuideContainer, "alpha", startAlpha, endAlpha)

                            animator.duration = animView.duration
                            animator.addListener(GuideAnimatorEndListener(self))
                            animator.start()

                            self.fadeOutAnimator = animator
                        }
                    }
                }
            }
            Unit
        }
        2 -> {
            val self = fragment as EyeFragment
            // A null state leaves the materials list as it is.
            val buttonState = value as EyeEditViewModel.EditButtonState?
            if (buttonState != null) {
                if (buttonState.enable) {
                    ViewVisibilityUtils.show(self.binding.materialsList)
                } else {
                    ViewVisibilityUtils.hide(self.binding.materialsList)
                }
            }
            Unit
        }
        else -> {
            val self = fragment as GalleryDetailsFragment
            val parseState = value as ImageParseState
            // Silent states are ignored. Other states are handled only while the fragment is added
            // and resumed, so a result that arrives while the fragment is paused is dropped by
            // this call.
            if (!parseState.silence) {
                if (self.isAdded && self.isResumed) {
                    val imagePath = parseState.imagePath

                    // A failed parse, a null path or an empty path all count as a load error. Each
                    // of them clears hasOpenedImage and shows the load-error toast.
                    if (!parseState.success || imagePath == null || imagePath.length == 0) {
                        ImageLoadState.hasError = true
                        self.hasOpenedImage = false
                        ToastHelper.showToast(self.resources.getString(R.string.load_file_error))
                    } else {
                        ImageLoadState.hasError = false
                        self.hasOpenedImage = true

                        // The editor state and the unlocked identifiers are cleared before the new
                        // image is opened.
                        EditorResetHelper.reset()
                        AdUnlockHelper.unlockedIdentifiers.clear()

                        val editType = self.viewModel.pageMode
                        val targetClass = self.viewModel.targetActivity
                        val path = parseState.imagePath
                        val hasDetected = parseState.hasDetected
                        val hasFace = parseState.hasFace

                        val manager = EditorManager.getInstance(self.getAppContext())

                        // openImage runs on Dispatchers.Default inside the fragment's
                        // lifecycleScope, so it is cancelled if that lifecycle is destroyed first.
                        self.lifecycleScope.launch(Dispatchers.Default) {
                            manager.openImage(self, targetClass, path, editType, hasDetected, hasFace)
                        }

                        // The values the launch uses were read above. The stored state is then
                        // replaced with a silent, empty-path one, which this observer ignores (a
                        // non-silent one comes straight back here as a load error).
                        self.viewModel.faceDetectState.value =
                            ImageParseState(success = false, imagePath = "", silence = true)
                    }
                }
            }
            Unit
        }
    }
}
