/*
 * Runnable serving two separate actions, chosen by the constructor used. The BodyEditFragment
 * constructor (kind 0) slides the fragment's menu list. Showing moves the list up from dp_40 below
 * its place over 300 ms, with an alpha update listener and visibility set on start. Hiding moves
 * it down by dp_40 over 200 ms and hides it at the end. Each direction passes the fragment's show
 * or hide callbacks to its listener. The other constructor (kind 1) stores visible on an object
 * reached through the dispatcher.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomBodyBinding
import midaza.bodyeditor.faceapp.R
import app.animation2.FractionAlphaListener
import app.animation2.VisibleOnStartListener
import app.animation2.GoneOnEndAnimatorListener

/**
 * Being private, this constructor is reached only through the two public ones, so kind always
 * matches the type of target.
 */
class MenuSlideRunnable private constructor(
    val kind: Int,
    val target: Any,
    val visible: Boolean
) : Runnable {

    constructor(dispatcher: kg.q_2, visible: Boolean) : this(1, dispatcher, visible)

    constructor(visible: Boolean, fragment: BodyEditFragment) : this(0, fragment, visible)

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as BodyEditFragment
                if (visible) {
                    val rvMenuList: RecyclerView =
                        (fragment.binding!! as FragmentBottomBodyBinding).rvMenuList
                    val dimension = fragment.resources.getDimension(R.dimen.dp_40)
                    val showCallbacks = fragment.menuShowCallbacks
                    val animator = ObjectAnimator.ofFloat(rvMenuList, View.TRANSLATION_Y, dimension, 0f)
                    animator.addUpdateListener(FractionAlphaListener(rvMenuList))
                    animator.addListener(VisibleOnStartListener(rvMenuList, showCallbacks))
                    animator.duration = 300L
                    animator.startDelay = 0L
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.start()
                } else {
                    val rvMenuList: RecyclerView =
                        (fragment.binding!! as FragmentBottomBodyBinding).rvMenuList
                    val dimension = fragment.resources.getDimension(R.dimen.dp_40)
                    val hideCallbacks = fragment.menuHideCallbacks
                    val animator = ObjectAnimator.ofFloat(rvMenuList, View.TRANSLATION_Y, 0f, dimension)
                    animator.duration = 200L
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.addListener(GoneOnEndAnimatorListener(rvMenuList, hideCallbacks))
                    animator.addUpdateListener(ViewAnimListener(1, rvMenuList))
                    animator.start()
                }
            }
            else -> {
                val listener = (target as kg.q_2).b
                hi.o0_2.a
                val player = listener.`this$0`
                // The guard stores and passes on the value only when it differs, so repeated calls
                // with the same flag do nothing.
                if (player.a0 != visible) {
                    player.a0 = visible
                    player.l.e(23, ig.y0_2(visible))
                }
            }
        }
    }
}
