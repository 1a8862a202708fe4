/*
 * Handles one value pushed to a fragment, chosen by mode, and each mode expects its own target and
 * value types. Mode 0 shows or dismisses the crop confirmation dialog, mode 1 forwards a busy flag
 * with a matching toolbar fade request, mode 2 fades the lipstick container in or out, and other
 * modes show or dismiss the test-mode popup. A target or value of the wrong type throws
 * ClassCastException.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.coordinator.LayoutAnimatorListener
import app.coordinator.LipstickFragment
import app.coordinator.VisibleOnStartListener
import app.settings2.TestModeFragment
import app.ui.view.ViewVisibilityUtils
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alnolix.midaza.databinding.FragmentCoordinatorLipstickBinding
import midaza.bodyeditor.faceapp.R
import app.viewmodel3.CoordinatorViewModel3
import app.viewmodel3.LipstickViewModel

class FragmentActionHandler8( val target: Fragment,  val mode: Int) :
    Function1<Any, Unit> {
    override fun invoke(v: Any) {
        when (mode) {
            0 -> {
                val bottomCropFragment = target as BottomCropFragment

                // True styles and shows the dialog and false dismisses it. With no dialog, neither
                // happens.
                if (v as Boolean) {
                    val confirmDialog = bottomCropFragment.confirmDialog
                    if (confirmDialog != null) {
                        // edgePadding is used here as the positive button's text color.
                        confirmDialog.getActionButton(WhichButton.POSITIVE).updateTextColor(bottomCropFragment.edgePadding)
                        confirmDialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(
                            ContextCompat.getColor(confirmDialog.getContext(), R.color.dialog_btn_gray)
                        )
                        confirmDialog.show()
                    }
                } else {
                    val confirmDialog = bottomCropFragment.confirmDialog

                    confirmDialog?.dismiss()

                }
            }
            1 -> {
                val makeupMarkFragment = target as MakeupMarkFragment
                val sharedToolbarViewModel = makeupMarkFragment.toolbarViewModel

                // Busy changes are ignored unless the fragment is interactive and tabsReady is
                // still false.
                if (makeupMarkFragment.isInteractive() && !makeupMarkFragment.tabsReady) {
                    makeupMarkFragment.markViewModel.setBusy(v as Boolean)

                    if (v) {
                        // Busy true fades the toolbar in and false fades it out, both with no
                        // delay. Because postValue delivers later on the main thread, only the
                        // last of several quick posts is seen.
                        sharedToolbarViewModel.value.alphaState.postValue(
                            CoordinatorViewModel3.CoordinatorAlpha(
                                delay = 0L,
                                animateIn = true,
                                animateOut = false
                            )
                        )
                    } else {
                        sharedToolbarViewModel.value.alphaState.postValue(
                            CoordinatorViewModel3.CoordinatorAlpha(
                                delay = 0L,
                                animateIn = false,
                                animateOut = true
                            )
                        )
                    }
                }
            }
            2 -> {
                val lipstickFragment = target as LipstickFragment
                val alphaState = v as LipstickViewModel.AlphaState
                val root =
                    lipstickFragment.binding!!.container
                if (root != null) {
                    val alpha = root.getAlpha()
                    // animateIn takes priority over animateOut, and if both are false nothing
                    // happens.
                    if (alphaState.animateIn) {
                        // A fade-in cancels a running fade-out, which is held in showAnimator. It
                        // is skipped while an earlier fade-in, held in hideAnimator, is still
                        // running, so repeated requests don't restart it.
                        if (lipstickFragment.showAnimator != null) {
                            lipstickFragment.showAnimator!!.cancel()
                        }
                        if (lipstickFragment.hideAnimator == null || !lipstickFragment.hideAnimator!!
                                .isRunning()
                        ) {
                            val animator =
                                ObjectAnimator.ofFloat(root, "alpha", *floatArrayOf(0.0f, 1.0f))
                            animator.setDuration(100L)
                            animator.setStartDelay(alphaState.delay)
                            lipstickFragment.hideAnimator = animator
                            animator.addListener(VisibleOnStartListener(root))
                            if (lipstickFragment.hideAnimator != null) {
                                lipstickFragment.hideAnimator!!.start()
                            }
                        }
                    } else {
                        if (alphaState.animateOut) {
                            // Fade-out mirrors fade-in: it cancels the fade-in and is skipped
                            // while a fade-out is already running.
                            if (lipstickFragment.hideAnimator != null) {
                                lipstickFragment.hideAnimator!!.cancel()
                            }
                            if (lipstickFragment.showAnimator == null || !lipstickFragment.showAnimator!!
                                    .isRunning()
                            ) {
                                // A container already at alpha 0 is hidden at once. Otherwise it
                                // fades from its current alpha, for example from 0.4 to 0 over 100
                                // ms.
                                if (alpha == 0.0f) {
                                    ViewVisibilityUtils.hide(root)
                                } else {
                                    val animator =
                                        ObjectAnimator.ofFloat(
                                            root,
                                            "alpha",
                                            *floatArrayOf(alpha, 0.0f)
                                        )
                                    animator.setDuration(100L)
                                    animator.setStartDelay(alphaState.delay)
                                    lipstickFragment.showAnimator = animator
                                    animator.addListener(LayoutAnimatorListener(root))
                                    if (lipstickFragment.showAnimator != null) {
                                        lipstickFragment.showAnimator!!.start()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val testModeFragment = target as TestModeFragment

                if (v as Boolean) {
                    // The isAdded checks keep the popup from being shown while it is already
                    // added, or dismissed while it is not added.
                    if (testModeFragment.popupAdapter != null && !testModeFragment.popupAdapter!!.isAdded) {
                        if (testModeFragment.popupAdapter != null) {
                            testModeFragment.popupAdapter!!.show(
                                testModeFragment.childFragmentManager,
                                ""
                            )
                        }
                    }
                } else {
                    if (testModeFragment.popupAdapter != null && testModeFragment.popupAdapter!!.isAdded) {
                        if (testModeFragment.popupAdapter != null) {
                            // dismissAllowingStateLoss lets the dismiss go through even after the
                            // fragment's state has been saved.
                            testModeFragment.popupAdapter!!.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }
}
