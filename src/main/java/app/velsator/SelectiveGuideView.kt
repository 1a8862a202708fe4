package app.velsator

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.edit2.FaceEngine
import app.ui.view.DimensionUtils
import com.airbnb.lottie.LottieAnimationView
import com.alnolix.midaza.ui.activity.ImageEditActivity
import midaza.bodyeditor.faceapp.R

/**
 * Builds the selective-adjust guide: a Lottie animation inside containerGuide, hidden until shown
 * elsewhere. init inflates the layout, loads the animation and positions the container through
 * updateGuideMargins. updateGuideMargins reads FaceEngine.controlHeight, so it can be called again
 * when that height changes. Detaching from the window cancels the animation.
 */
class SelectiveGuideView(
    activity: ImageEditActivity
) : ConstraintLayout(activity, null, 0) {

    val containerGuide: ConstraintLayout
    val animationGuide: LottieAnimationView

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_selective_guide, this, true)

        containerGuide = findViewById(R.id.container_guide)
        animationGuide = findViewById(R.id.animation_guide)

        // Starts GONE; the guide is only visible once another caller makes it visible.
        visibility = View.GONE

        try {
            animationGuide.setImageAssetsFolder("anim_res/")
            animationGuide.setAnimation("anim_json/animation_adjust_selective.json")
            // A repeat count of -1 makes the animation loop indefinitely.
            animationGuide.setRepeatCount(-1)
            animationGuide.addAnimatorListener(HideOnAnimationEndListener(this))
        } catch (e: Exception) {
            animationGuide.setVisibility(GONE)
        }
        updateGuideMargins()
    }

    fun updateGuideMargins() {
        // E.g. if dpToPixels(143f) returns 429 and controlHeight is 200, the top margin is 629
        // pixels.
        val topMargin = DimensionUtils.dpToPixels(143f) + FaceEngine.Companion.getInstance().controlHeight.toInt()

        // The cast needs containerGuide to sit directly in a ConstraintLayout, which the inflated
        // layout must provide.
        val params = containerGuide.layoutParams as LayoutParams
        params.startToStart = 0
        params.endToEnd = 0
        params.topToTop = 0
        params.bottomToBottom = 0
        params.topMargin = topMargin.toInt()
        params.bottomMargin = 0
        // Constrained on all sides with bias 0.5, so it is centred in the space below the top
        // margin.
        params.verticalBias = 0.5f
        containerGuide.layoutParams = params
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so the looping animation does not keep running after the view
        // leaves the window.
        animationGuide.cancelAnimation()
        super.onDetachedFromWindow()
    }
}
