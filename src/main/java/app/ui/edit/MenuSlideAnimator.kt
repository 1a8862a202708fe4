/*
 * Slides the body route fragment's menu list vertically by the dp_40 dimension. Appearing moves it
 * from that offset up to zero over 300 ms, with alpha driven by the animated fraction and a
 * listener that makes the list visible at the start. Disappearing moves it down to the offset over
 * 200 ms and hides it at the end. As a Runnable, it reads the binding only when run, so the view
 * must exist by then.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.animation2.FractionAlphaListener
import app.animation2.GoneOnEndAnimatorListener
import app.animation2.VisibleOnStartListener
import com.alnolix.midaza.databinding.FragmentBottomSkinBinding
import midaza.bodyeditor.faceapp.R

class MenuSlideAnimator(
    private val isAppearing: Boolean,
    private val fragment: BodyRouteFragment
 ) : Runnable {

     override fun run() {
         if (isAppearing) {

             val binding = fragment.binding
             val menuList: RecyclerView = binding.rvMenuList

             // getDimension returns pixels, so the travel distance scales with screen density.
             val offsetY = fragment.resources.getDimension(R.dimen.dp_40)

             val animation: ObjectAnimator = ObjectAnimator.ofFloat(
                menuList,
                 View.TRANSLATION_Y,
                 offsetY, 0f

             )
             animation.addUpdateListener(FractionAlphaListener(menuList))
             // Visibility is set at the start because the list may have been left hidden by the
             // disappearing animation.
             animation.addListener(VisibleOnStartListener(menuList, fragment.touchListener))
             animation.duration = 300
             animation.startDelay = 0
             animation.interpolator = AccelerateDecelerateInterpolator()
             animation.start()
        } else {

             val binding = fragment.binding

             val menuList: RecyclerView = binding.rvMenuList

             val translateY = fragment.resources.getDimension(R.dimen.dp_40)

             val animation: ObjectAnimator = ObjectAnimator.ofFloat(
                 menuList,
                 View.TRANSLATION_Y,
                 0f,
                 translateY
             )
             animation.duration = 200
             animation.interpolator = AccelerateDecelerateInterpolator()
             // The list is set gone only at the end, so it stays visible while it slides out.
             animation.addListener(GoneOnEndAnimatorListener(menuList, fragment.noOpListener))
             animation.addUpdateListener(ViewAnimListener(1, menuList))
             animation.start()

        }
     }
 }
