/*
 * Acts as a callback that, depending on kind, either refreshes a makeup eye fragment's editor size
 * or fades the coordinator eye fragment's secondary menu container in or out. The fades keep two
 * animator fields on that fragment, one per direction. Each direction cancels the other before
 * starting, so a quick show-then-hide never leaves both running.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.coordinator.CoordinatorEyeFragment3
import app.coordinator.ShowOnStartListener
import app.coordinator.VisibilityAnimatorListener
import app.viewmodel3.LipstickViewModel.AlphaState
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class FragmentStateHandler(val fragment: Fragment, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val myFragment1 = fragment as MakeupEyeFragment
                val isSubGroupSwitch = p1 as Boolean?
                isSubGroupSwitch?.let {
                    // Resizes only when the fragment is ready and the value is false; true or null
                    // changes nothing.
                    if (myFragment1.isReady() && !it) {
                        myFragment1.refreshEditorSize()
                    }
                }

            }

            else -> {
                val myFragment1 = fragment as CoordinatorEyeFragment3
                val alphaState = p1 as AlphaState?
                alphaState?.let {
                    val delay = it.delay
                    val secondMenuContainer =
                        myFragment1.binding.container
                    // A missing container binding skips the animation.
                    secondMenuContainer?.let {
                        val alpha1 = secondMenuContainer.alpha
                        if (alphaState.animateIn) {
                            //显示二级菜单
                            myFragment1.alphaAnimator?.cancel()

                            // The fade-in animator is kept in scaleAnimator; a running one is left
                            // alone instead of being restarted.
                            if (myFragment1.scaleAnimator == null || !myFragment1.scaleAnimator!!.isRunning) {
                                val alphaAnimator =
                                    ObjectAnimator.ofFloat(secondMenuContainer, "alpha", 0f, 1f)
                                alphaAnimator.duration = 100
                                alphaAnimator.startDelay = delay
                                myFragment1.scaleAnimator = alphaAnimator
                                // ShowOnStartListener receives the container, which this fade
                                // takes from alpha 0 to 1.
                                alphaAnimator.addListener(ShowOnStartListener(secondMenuContainer))

                                myFragment1.scaleAnimator?.start()
                            }
                        } else {
                            //隐藏二级菜单
                            myFragment1.scaleAnimator?.cancel()

                            // The fade-out is kept in alphaAnimator and is likewise not restarted
                            // while it runs.
                            if (myFragment1.alphaAnimator == null || !myFragment1.alphaAnimator!!.isRunning) {
                                // An already transparent container is hidden at once, since a fade
                                // from 0 to 0 would change nothing.
                                if (alpha1 == 0f) {
                                    ViewVisibilityUtils.hide(secondMenuContainer)
                                } else {
                                    // Starting from the current alpha avoids a jump. For example,
                                    // a container at 0.6 after a cancelled fade-in fades from 0.6
                                    // to 0 over 100 ms, after the given delay.
                                    val alphaAnimator =
                                        ObjectAnimator.ofFloat(secondMenuContainer, "alpha", alpha1, 0f)
                                    alphaAnimator.duration = 100
                                    alphaAnimator.startDelay = delay
                                    myFragment1.alphaAnimator = alphaAnimator
                                    alphaAnimator.addListener(VisibilityAnimatorListener(secondMenuContainer))
                                    myFragment1.alphaAnimator?.start()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns Unit for every kind.
        return Unit
    }

}
