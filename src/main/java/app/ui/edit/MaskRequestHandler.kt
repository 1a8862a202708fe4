/*
 * Handles requests for two fragments, chosen by kind. With kind 0, a LiftFragment gets an unlock
 * result; a rewarded response that arrives while the fragment is visible records the unlock time
 * and refreshes the fragment. Any other kind handles a GL touch request for a
 * CoordinatorReshapeFragment. There the intercept flag disables the active touch handler, either
 * locks and hides the circle handler or rebuilds it, and decides whether the seekbar is shown.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.container.ContainerMatrixState
import logging.Logger2
import app.makeup.state.GLTouchRequest
import app.makeup.state.UnlockResponse
import sollelia.BaseView
import sollelia.CircleDotsTouchHandler
import sollelia.GLSolleLiaCircle
import sollelia.SolleLiaLine
import app.coordinator.CoordinatorReshapeFragment
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.FragmentCoordinatorReshapeBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlin.jvm.functions.Function1

class MaskRequestHandler(private val kind: Int, private val fragment: Fragment) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val frag = fragment as LiftFragment
                // A null argument ends the call with no effect.
                val response = p1 as UnlockResponse? ?: return

                // Both conditions must hold; a rewarded response that arrives while the fragment
                // is not visible changes nothing.
                if (frag.isFragmentVisible && response.reward) {
                    SubscriptionManager.getInstance12(frag.context)
                        .markUnlockTime(response.unlockFeature)
                    frag.enableReady()
                    frag.postImageState()
                }
            }

            else -> {
                val frag = fragment as CoordinatorReshapeFragment
                val request = p1 as GLTouchRequest? ?: return

                Logger2.log(
                    "CoordinatorReshapeFragment",
                    " maskRequest intercept ${request.intercept} "
                )

                // One flag drives every handler type: true disables or locks touch input, and
                // false restores it.
                val interceptTouch = request.intercept
                val touchData = GLTouchManager.getInstance().touchData

                if (touchData is GLSolleLiaCircle) {
                    touchData.disabled = interceptTouch
                }

                if (touchData is SolleLiaLine) {
                    touchData.disabled = interceptTouch
                }

                // When released, the circle handler re-reads the current item's scale and the
                // container matrix. It then recomputes outline, centre and radius in that order
                // before it unlocks and shows itself.
                if (touchData is CircleDotsTouchHandler) {
                    val circle = touchData
                    if (!interceptTouch) {
                        val property = BaseView.getInstance().currentItem
                        val smallerViewSize = property.scale
                        val state = ContainerMatrixState.rectMatrix
                        circle.viewScale = smallerViewSize.toFloat()
                        circle.updateOutlineRect()
                        circle.calculateCenterPoint(circle.pivotX, circle.pivotY, state)
                        val scale = circle.scale
                        // The radius is the handler's scale times the matrix scale. For example,
                        // scale 40 with matrix scale 1.5 gives radius 60.
                        circle.radius = scale * CircleDotsTouchHandler.getMatrixScale(state)
                        circle.locked = false
                        circle.setVisible(true)
                    } else {
                        circle.locked = true
                        circle.setVisible(false)
                    }
                }

                val seekbar = frag.binding.seekbar
                // While intercepting, the seekbar is hidden. Otherwise it shows only for modes
                // 5001, 5002, 5003 and 5007.
                if (request.intercept) {
                    seekbar.hide()
                } else {
                    val mode = frag.mode
                    if (mode == 5007
                        || mode == 5001
                        || mode == 5002
                        || mode == 5003
                    ) {
                        seekbar.show()
                    } else {
                        seekbar.hide()
                    }
                }
            }
        }
    }
}
