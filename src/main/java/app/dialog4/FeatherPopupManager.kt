/*
 * Manages two small feather popups, top and bottom, which are built on first use from the same
 * layout and reused afterwards. The top popup shows a message with an image alpha, and the bottom
 * one shows a message with an image scale. Both are placed with Gravity.TOP at offsetY against the
 * anchor's window. Showing fades a popup in with a 200 ms alpha animation. dismissPopups fades
 * each showing popup out and dismisses it when its animation ends. A show call during that fade
 * cancels the pending dismiss.
 */
package app.dialog4

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import midaza.bodyeditor.faceapp.R
import midaza.bodyeditor.faceapp.R.id as ViewIds

class FeatherPopupManager(
    val context: Context,
    val anchorLayout: ConstraintLayout,
    val offsetY: Int
) {
    var topPopup: PopupWindow? = null
    var bottomPopup: PopupWindow? = null
    var topImage: ImageView? = null
    var topText: TextView? = null
    var bottomImage: ImageView? = null
    var bottomText: TextView? = null

    /**
     * Width and height come from the same dimension, so each popup is square.
     */
    val popupHeight = context.resources.getDimensionPixelSize(R.dimen.dp_93)
    val popupWidth = context.resources.getDimensionPixelSize(R.dimen.dp_93)

    /**
     * The popups are not released here, so a later show reuses them.
     */
    fun dismissPopups() {
        topPopup?.let { popup ->
            if (popup.isShowing) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_out_200)
                popup.contentView?.startAnimation(animation)
                // The popup is dismissed only in onAnimationEnd, which lets the fade-out play
                // first.
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        // This reads the field instead of the captured popup; it is the same
                        // object, because the field is assigned only when it is null.
                        topPopup?.dismiss()
                    }
                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        }

        bottomPopup?.let { popup ->
            if (popup.isShowing) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_out_200)
                popup.contentView?.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        bottomPopup?.dismiss()
                    }
                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        }
    }

    /**
     * The popup is created on the first call; later calls only update the alpha and text.
     */
    fun showTopPopup(message: String, alpha: Float) {
        if (topPopup == null) {
            topPopup = PopupWindow(context)
            val contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_feather, null)
            topImage = contentView.findViewById(ViewIds.iv_feather_oval)
            topText = contentView.findViewById(ViewIds.tv_progress)
            topPopup?.let {
                // With no background drawable, only the inflated layout is visible.
                it.setBackgroundDrawable(null)
                it.contentView = contentView
                it.width = popupWidth
                it.height = popupHeight
            }
        }

        topImage?.alpha = alpha
        topText?.text = message

        topPopup?.let {
            if (!it.isShowing) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in_200)
                it.contentView?.startAnimation(animation)
                // x is 0 and y is offsetY, measured from the top of the anchor's window.
                it.showAtLocation(anchorLayout, Gravity.TOP, 0, offsetY)
            } else {
                // The popup is still showing, possibly mid fade-out. Removing the listener stops
                // its pending dismiss, and clearing the animation restores the view fully.
                it.contentView?.animation?.setAnimationListener(null)
                it.contentView?.clearAnimation()
            }
        }
    }

    /**
     * Mirrors showTopPopup, except the value scales the image on both axes instead of setting its
     * alpha.
     */
    fun showBottomPopup(message: String, scale: Float) {
        if (bottomPopup == null) {
            bottomPopup = PopupWindow(context)
            val contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_feather, null)
            bottomImage = contentView.findViewById(ViewIds.iv_feather_oval)
            bottomText = contentView.findViewById(ViewIds.tv_progress)
            bottomPopup?.let {
                it.setBackgroundDrawable(null)
                it.contentView = contentView
                it.width = popupWidth
                it.height = popupHeight
            }
        }

        bottomImage?.scaleX = scale
        bottomImage?.scaleY = scale
        bottomText?.text = message

        // Uses the same show and cancel-fade logic as the top popup, at the same location.
        bottomPopup?.let {
            if (!it.isShowing) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in_200)
                it.contentView?.startAnimation(animation)
                it.showAtLocation(anchorLayout, Gravity.TOP, 0, offsetY)
            } else {
                it.contentView?.animation?.setAnimationListener(null)
                it.contentView?.clearAnimation()
            }
        }
    }
}
