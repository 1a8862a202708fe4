/*
 * Full-screen, non-cancellable progress dialog with a looping Lottie animation, a progress bar and
 * a tip text that alternates every four seconds. progress is kept in 0..maxProgress, and the bar
 * receives progress × 100; ProgressUpdateListener writes these values from an animator. tipHandler
 * and updateTip drive the tip loop through messages 1 and 2, and dismiss stops it by removing all
 * pending messages. isShowing makes repeated show and dismiss calls do nothing.
 */
package app.dialog4

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alnolix.midaza.utils.normal.ContainerHelper
import app.ui.view.hide
import app.ui.view.show
import midaza.bodyeditor.faceapp.R

class ProgressDialog : BaseDialog() {
    private lateinit var rootView: View
    private var animationView: LottieAnimationView? = null
    var progressBar: ProgressBar? = null

    private var tipView: TextView? = null
    @JvmField var indicatorView: TextView? = null

    /**
     * Range 0..maxProgress; for example 42.5 is shown on the bar as 4250.
     */
    var progress: Float = 0f
    var progressAnimator: ValueAnimator? = null
    /**
     * Set only after super.show succeeds and cleared in dismiss.
     */
    var isShowing = false
    private var isAutoForward = false

    @JvmField val hasFeature = ContainerHelper.isDefaultState()

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog.
     */
    private val tipHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> updateTip(2)
                2 -> updateTip(1)
            }
        }
    }

    // Shows one of the two tips and schedules the switch to the other one after four seconds
    private fun updateTip(tip: Int) {
        // Example: updateTip(2) shows the first tip and queues message 2, which calls updateTip(1)
        // four seconds later; that shows the second tip and queues message 1, which calls
        // updateTip(2) again.
        if (tip >= 2) {
            if (isAutoForward) {
                tipView?.setText(R.string.tip_aitouch_forward_desc)
            } else {
                tipView?.setText(R.string.tip_aitouch_forward_manual_desc)
            }
            tipHandler.sendEmptyMessageDelayed(2, 4000)
            return
        }
        if (isAutoForward) {
            tipView?.setText(R.string.tip_aitouch_forward_desc_2)
        } else {
            tipView?.setText(R.string.tip_aitouch_forward_manual_desc_2)
        }
        tipHandler.sendEmptyMessageDelayed(1, 4000)
    }

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.dialog_progress, container, false)

        animationView = rootView.findViewById(R.id.lottie_animation)
        tipView = rootView.findViewById(R.id.tv_progress_desc)
        progressBar = rootView.findViewById(R.id.progress_bar)


        indicatorView = rootView.findViewById(R.id.tv_indicator)

        // The dialog cannot be closed by the user, so it only goes away through dismiss().
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        animationView?.let {
            // If the asset setup throws, the view is still shown and played with whatever state it
            // has.
            try {
                it.hide()

                it.setImageAssetsFolder("anim_res/")
                it.setAnimation("anim_json/animation_aitouch_loading.json")
                it.repeatCount = LottieDrawable.INFINITE
                it.addAnimatorListener(AnimationRestartListener(it))
            } catch (e: Exception) {
            }
            it.show()
            it.playAnimation()
        }

        // Starts the tip loop right away with the first tip.
        updateTip(2)

        progressBar?.apply {
            viewTreeObserver?.let { treeObserver ->
                treeObserver.addOnGlobalLayoutListener(ProgressLayoutListener(this@ProgressDialog))
            }
        }
        return rootView
    }

    override fun dismiss() {
        // A second call returns here, so cancelling and resetting happen once per show.
        if (!isShowing) return
        animationView?.apply {
            if (isAnimating) cancelAnimation()
        }
        isShowing = false
        progressAnimator?.cancel()
        tipHandler.removeCallbacksAndMessages(null)

        // A value at or below 100 resets to 0, and anything above is clamped to 100; for example
        // 60 puts the bar back to 0.
        if (progress <= maxProgress) {
            progress = 0f
        } else {
            progress = maxProgress
        }
        progressBar?.progress = (progress * 100).toInt()
        // Uses the state-loss variant so dismissing still works after the host has saved its
        // state.
        super.dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second show while the dialog is visible is ignored.
        if (isShowing) return
        super.show(manager, tag)
        isShowing = true
    }

    /**
     * Upper bound for progress; at this value the bar receives 10000.
     */
    val maxProgress = 100f
}
