package app.coordinator

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import app.image.FeedbackHelper
import app.makeup.state.CoordinatorAlpha
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.EditorStateViewModel
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorAdjustBinding
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

/**
 * Drives one seek bar whose channel id (from primaryResult) picks the behaviour. Only 140150 and
 * 140151 show and configure the bar.
 */
class CoordinatorAdjustFragment : BaseFragment<FragmentCoordinatorAdjustBinding>() {
    val viewModel : EditorStateViewModel by activityViewModels()
    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorAdjustBinding {
        return FragmentCoordinatorAdjustBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        run {
            binding!!.seekbar.let { seekBar ->
                // Ending a drag gives feedback, as on the other coordinator bars.
                seekBar.setOnAttachListener { FeedbackHelper.performFeedback(context) }
                // Moves reach the owner page through secondaryResult, keyed by adjustId.
                seekBar.setOnProgressChangedListener(SeekBarListener(this))
            }

            // Seeds tertiaryResult with a fade-in before the observers below are attached.
            if (savedInstanceState == null) viewModel.tertiaryResult.postValue(CoordinatorAlpha(0L, true, false))

            viewModel.primaryResult.observe(viewLifecycleOwner) {
                // The request names the channel (140150 or 140151) and its current value.
                it ?: return@observe
                adjustId = it.id
                applyConfig(it.progress, it.id)
            }

            viewModel.tertiaryResult.observe(viewLifecycleOwner) {
                // Fades the bar in or out after the request's delay; animateIn wins when both are set.
                it ?: return@observe
                if (!it.animateIn && !it.animateOut) return@observe
                animator?.cancel()
                val root = binding!!.root
                animator = ObjectAnimator.ofFloat(root, "alpha", if (it.animateIn) 0f else 1f, if (it.animateIn) 1f else 0f).apply {
                    duration = 250L
                    startDelay = it.delay
                    start()
                }
            }

        }
    }
    /**
     * Any code other than the two handled tags hides the seek bar instead of configuring it.
     */
    fun applyConfig(alpha: Float, code: Int) {
        when(code){
            140150,
            140151 -> {
                val seekbar = binding!!.seekbar
                ViewVisibilityUtils.show(seekbar)
                val configBuilder = binding!!.seekbar.configBuilder
                val pbCol = ColorCacheHolder.getInstance().dominantColor
                configBuilder.secondTrackColor(pbCol)
                configBuilder.valueTextColor = -1
                configBuilder.thumbFillColor = -1
                configBuilder.sectionLabelColor = Color.BLACK
                configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
                configBuilder.bubbleTextSize(DisplayUtils.dpToPx(20))
                configBuilder.vibrate = false
                configBuilder.textSize = 0
                configBuilder.showSectionText = true
                configBuilder.trackHeight(5)
                configBuilder.thumbRadius(10)
                configBuilder.rangeMin = 0f
                // The track spans 0 to 100 and alpha maps straight onto it. For example, an alpha
                // of 40 puts the thumb at 40.
                configBuilder.rangeMax = 100f
                configBuilder.progressValue = alpha
                // Called last, after every field above is set.
                configBuilder.build()

            }
            else -> {
                ViewVisibilityUtils.hide(binding!!.seekbar)
            }
        }
    }
    /** Channel of the current request; -1 blocks SeekBarListener's updates. */
    var adjustId = -1
    var animator: ObjectAnimator?=null
}
