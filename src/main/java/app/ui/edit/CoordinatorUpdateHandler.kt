/*
 * Reacts to one observed value in one of two fragments, chosen by branch. Branch 0 handles seekbar
 * changes in a PlumpFragment. For the touch_up feature it forwards the intensity to the touch-up
 * view model. When the change is added to history, it also reports analytics, marks the selected
 * menu item as changed and records the facial area's name. Any other branch fades a
 * CoordinatorAdjustFragment seekbar in or out over 300 ms, holding the animator on the fragment so
 * a new request cancels the previous one.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.coordinator.AdjustAnimatorListener
import app.coordinator.CoordinatorAdjustFragment
import app.coordinator.SeekbarAnimatorListener
import logging.Logger2
import app.state.CoordinatorAlphaAnimation
import app.makeup.state.SeekbarControlInfo
import com.alnolix.midaza.databinding.FragmentCoordinatorAdjustBinding

class CoordinatorUpdateHandler(private val fragment: Fragment, private val branch: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val b = fragment
        when (branch) {
            0 -> {
                val ad = b as PlumpFragment
                // A null payload is ignored.
                val seekbarControlInfo = p1 as SeekbarControlInfo? ?: return Unit
                val c = seekbarControlInfo.addToHistory
                val b2 = seekbarControlInfo.intensity
                // Nothing runs until the view is ready, so values arriving earlier are dropped,
                // not replayed.
                if (!ad.isViewReady()) return Unit
                if (seekbarControlInfo.featureId == "touch_up") {
                    Logger2.debug("PlumpFragment", "setupSeekbar seekbarOperationInfo process:" + b2 + " id " + seekbarControlInfo.id)
                    val e = ad.touchUpViewModel
                    e.updateIntensity(b2, c, seekbarControlInfo.fromUser)
                    // Changes that are not added to history only update the intensity, with no
                    // events or menu state.
                    if (c) {
                        ad.reportEvent("touch_up", ad.bodyViewModel.getAvailableItems("touch_up",
                            SubscriptionManager.getInstance(ad.activity).isPro
                        ))
                        val k = ad.menuAdapter
                        val itemId = k.getSelectedItem() ?: return Unit
                        // Marks the item as changed whenever the intensity is nonzero: 0.3 turns
                        // the mark on and 0 clears it.
                        k.setItemState(itemId.minWidth, b2 != 0f)
                        val d = ad.touchUpViewModel.eventRecorder
                        // Indices 0 through 6 map to area names; any other value records nothing.
                        when (itemId.minWidth) {
                            0 -> d.addEvent("Forehead")
                            1 -> d.addEvent("Eyebrows")
                            2 -> d.addEvent("Eyes")
                            3 -> d.addEvent("Cheeks")
                            4 -> d.addEvent("Nose")
                            5 -> d.addEvent("Mouth")
                            6 -> d.addEvent("Chin")
                        }
                    }
                }
                return Unit
            }
            else -> {
                val f5 = b as CoordinatorAdjustFragment
                val req = p1 as CoordinatorAlphaAnimation? ?: return Unit
                val b3 = req.animateOut
                val a = req.animateIn
                val d = req.delay
                Logger2.debug("CoordinatorSplitToneFragment", "coordinatorAlphaLiveData coordinatorAlphaAnimation.animateIn = " + a + " coordinatorAlphaAnimation.animateOut = " + b3 + " coordinatorAlphaAnimation.delay = " + d)
                // animateIn takes priority. When both flags are set only the fade-in runs, and
                // when neither is set the current animator keeps running.
                if (a) {
                    f5.animator?.cancel()
                    val anim = ObjectAnimator.ofFloat((f5.binding as FragmentCoordinatorAdjustBinding).seekbar, "alpha", 0f, 1f)
                    anim.duration = 300L
                    anim.addListener(SeekbarAnimatorListener(f5))
                    // The request's delay postpones only the new fade; the previous animator has
                    // already been cancelled immediately.
                    anim.startDelay = d
                    anim.start()
                    f5.animator = anim
                } else if (b3) {
                    f5.animator?.cancel()
                    val anim = ObjectAnimator.ofFloat((f5.binding as FragmentCoordinatorAdjustBinding).seekbar, "alpha", 1f, 0f)
                    anim.duration = 300L
                    anim.addListener(AdjustAnimatorListener(f5))
                    anim.startDelay = d
                    anim.start()
                    f5.animator = anim
                }
                return Unit
            }
        }
    }
}
