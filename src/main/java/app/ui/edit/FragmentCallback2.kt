/*
 * Routes one callback argument to one of four host fragments chosen by mode. Mode 0 scrolls an
 * eyelid list to its selection, mode 1 forwards eyebrow seekbar changes to the view model, and
 * mode 2 opens or closes a skin sub-page in BodyRouteFragment. Any other mode fades an
 * EyelashesFragment container in or out. Each branch casts the host to its own fragment type, so
 * the mode must match the host that is passed in. The fade branch uses the host's two animator
 * fields, so starting one fade cancels the opposite one.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.coordinator.EyelashesFragment
import app.coordinator.LayoutVisibilityAnimatorListener
import app.coordinator.ShowViewAnimatorListener
import app.curve.SkinItemLists
import app.compare.CompareMode
import app.viewmodel3.LipstickViewModel
import logging.Logger2
import app.makeup.state.SeekbarControlInfo
import app.navigation.FragmentNavigator
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.databinding.FragmentBottomSkinBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorEyelashesBinding
import midaza.bodyeditor.faceapp.R

class FragmentCallback2(val host: Fragment, val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> { val m = host as EyelidListFragment
                val hasSelection = p1 as Boolean?
                if (hasSelection == true && m.isReady()) {
                    m.scrollToSelectedItem()
                }
            }
            1 -> { val m = host as EyebrowMakeupFragment
                val seekbarControlInfo = p1 as SeekbarControlInfo?
                if (seekbarControlInfo == null) return
                val value = seekbarControlInfo.intensity
                val idForEdit = seekbarControlInfo.id
                // Only id 4006 is applied: its intensity goes to the current eyebrow material,
                // with the history and from-user flags passed through. Every other id is ignored.
                if (idForEdit == 4006) {
                    Logger2.log("MakeupEyebrowFragment", "setupSeekbar seekbarOperationInfo process:" + value + " id " + idForEdit)
                    m.eyebrowViewModel.setIntensity(value,m.eyebrowViewModel.currentMaterial, (seekbarControlInfo.addToHistory), seekbarControlInfo.fromUser)
                }
            }
            2 -> { val m = host as BodyRouteFragment
                val vm = m.skinViewModel
                val s = p1 as SkinItemLists.SkinItem?
                if (!m.isAdded) return
                // A null item, or an item without a fragment class, restores the menu instead. It
                // resets the retouch callback, switches to compare plus undo/redo, posts the
                // integrity event, slides the menu back, plays a 300 ms panel animation, resets
                // the guide and hides loading, then returns.
                val fragmentClass = s?.fragmentClass ?: run {
                    val editViewModel = m.getEditViewModel()
                    editViewModel.retouchSettings.callback = editViewModel.detectCallback
                    vm.requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    app.edit.viewmodel.RetouchViewModel.postIntegrityEvent()
                    // Posting defers the slide to the menu view's message queue; if rvMenuList is
                    // null, no slide runs.
                    m.binding!!.rvMenuList?.post(
                        MenuSlideAnimator(true, m)
                    )
                    m.getEditViewModel().playPanelAnimation(300,true)
                    m.resetGuide()
                    m.getEditViewModel().setLoadingDialog(false,false)
                    return
                }
                m.binding!!.rvMenuList?.post(
                    MenuSlideAnimator(false, m)
                )
                m.getEditViewModel().playPanelAnimation(200,false)
                val index = m.pendingIndex
                // The saved index is passed only to SkinDetailFragment; for example, pendingIndex
                // 3 with SkinDetailFragment gives a bundle with route_style_index = 3, while any
                // other class gets a null payload.
                val payload = if (fragmentClass == SkinDetailFragment::class.java && index != null) {
                    Bundle().apply { putInt("route_style_index", index) }
                } else null
                // Cleared on every navigation, including when no bundle was built, so a stored
                // index is used at most once.
                m.pendingIndex=null
                FragmentNavigator.showFragment(
                    m,
                    fragmentClass,
                    R.id.navigation_fragment,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    payload,
                    true, true
                )
                vm.removeBusinessPage()
            }
            else -> { val m = host as EyelashesFragment
                // A null state or a missing container ends the call with no change.
                val alphaState = p1 as LipstickViewModel.AlphaState? ?: return
                val delayMs = alphaState.delay
                val containerView = m.binding!!.container ?: return
                val currentAlpha = containerView.alpha
                // animateIn is checked first, so it wins when both flags are set; with neither
                // flag set nothing happens.
                with(m){if (alphaState.animateIn) {
                    // Here scaleAnimator holds the fade-in and alphaAnimator holds the fade-out.
                    // The opposite fade is cancelled first, and a fade-in that is already running
                    // is left alone rather than restarted.
                    alphaAnimator?.cancel()
                    val isFadingIn = scaleAnimator?.isRunning == true
                    if (isFadingIn) return@with
                    // The fade-in always starts from 0, not from the current alpha, and runs for
                    // 100 ms after the state's delay.
                    val fadeInAnimator = ObjectAnimator.ofFloat(containerView, "alpha", 0f, 1f)
                    fadeInAnimator.duration = 100L
                    fadeInAnimator.startDelay = delayMs
                    scaleAnimator = fadeInAnimator
                    fadeInAnimator.addListener(ShowViewAnimatorListener(containerView))
                    scaleAnimator?.start()
                } else if (alphaState.animateOut) {
                    scaleAnimator?.cancel()
                    val isFadingOut = alphaAnimator?.isRunning == true
                    if (isFadingOut) return@with
                    // A container already at alpha 0 is hidden at once, without an animation.
                    if (currentAlpha == 0f) {
                        ViewVisibilityUtils.hide(containerView)
                    } else {
                        val fadeOutAnimator =
                            ObjectAnimator.ofFloat(containerView, "alpha", currentAlpha, 0f)
                        fadeOutAnimator.duration = 100L
                        fadeOutAnimator.startDelay = delayMs
                        alphaAnimator = fadeOutAnimator
                        fadeOutAnimator.addListener(LayoutVisibilityAnimatorListener(containerView))
                        alphaAnimator?.start()
                    }
                }}
            }
        }
    }
}
