/*
 * Shows a full-screen, transparent guide dialog that plays a looping Lottie animation from assets,
 * shifted up by half of the engine's guide offset. Touches on the root view go to
 * DismissOnTouchListener. A shown flag blocks a second show, and both dismiss paths cancel the
 * animation and clear that flag so the dialog can be shown again.
 */
package app.dialog4

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import app.edit2.FaceEngine
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import midaza.bodyeditor.faceapp.R
import midaza.bodyeditor.faceapp.R.id as ViewIds

class MakeupEditDialogFragment : BaseDialog() {
    var animationView: LottieAnimationView? = null
    var shown = false

    /**
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, used for both sides.
     */
    override fun getWindowWidth(): Int {
        return -1
    }

    override fun getWindowHeight(): Int {
        return -1
    }

    override fun applyWindowStyle() {
        val dialog = this.dialog
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(R.color.transparent)
                // These are the window's attributes; this@apply refers to the window, so the
                // assignment applies the full-size values to it.
                val attributes = attributes
                attributes.width = -1
                attributes.height = -1
                this@apply.attributes = attributes
            }
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // After recreation from saved state, the dialog closes itself at once.
        if (savedInstanceState != null) {
            dismiss()
        }
        val view = inflater.inflate(R.layout.dialog_makeup_edit, container, false)
        val dialog1 = this.dialog
        dialog1?.setCanceledOnTouchOutside(false)
        animationView = view.findViewById<LottieAnimationView>(ViewIds.animation_guide)
            ?.apply {
                // Any exception while loading the animation is swallowed, but the view is still
                // shown and playing starts anyway.
                try {
                    ViewVisibilityUtils.hide(this)
                    imageAssetsFolder = "anim_res/"
                    setAnimation("anim_json/animation_makeup_edit.json")
                    // With infinite repeats, the animation never ends on its own.
                    repeatCount = LottieDrawable.INFINITE
                    addAnimatorListener(GuideAnimatorListener(this))
                } catch (ignored: Exception) {
                }
                ViewVisibilityUtils.show(this)
                playAnimation()
            }
        val guideView = view.findViewById<View?>(ViewIds.container_guide)
        if (guideView != null) {
            // With a guideOffset of 200, the guide moves up by 100 px.
            guideView.translationY = -FaceEngine.getInstance().guideOffset / 2f
        }
        view.setOnTouchListener(DismissOnTouchListener(this))
        return view
    }

    override fun dismiss() {
        animationView?.cancelAnimation()
        dismissAllowingStateLoss()
        shown = false
    }

    /**
     * This covers dismissals that do not go through dismiss(), so the animation and flag are reset
     * either way.
     */
    override fun onDismiss(dialog: DialogInterface) {
        animationView?.cancelAnimation()
        shown = false
        super.onDismiss(dialog)
    }

    /**
     * Skipped while shown or after the manager saved its state; shown is set only after super.show
     * returns.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (shown || manager.isStateSaved) {
            return
        }
        super.show(manager, tag)
        shown = true
    }
}
