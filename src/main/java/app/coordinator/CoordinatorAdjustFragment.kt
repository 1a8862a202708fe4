package app.coordinator

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import app.makeup.state.CoordinatorAlpha
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.EditorStateViewModel
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorAdjustBinding
import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

/**
 * Drives one seek bar whose Int tag picks the behaviour. Only tags 140150 and 140151 show and
 * configure the bar.
 */
class CoordinatorAdjustFragment : BaseFragment<FragmentCoordinatorAdjustBinding>() {
    val viewModel : EditorStateViewModel by activityViewModels()
    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorAdjustBinding {
        return FragmentCoordinatorAdjustBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        if(savedInstanceState == null){
            (binding!! as FragmentCoordinatorAdjustBinding).seekbar.let { seekBar ->
                val toneSeekBarListener = lazy {
                    object : EmptyBubbleSeekBarListener() {
                        override fun onProgressChanged(
                            seekBar: BubbleSeekBar?,
                            progress: Int,
                            progressFloat: Float,
                            fromUser: Boolean
                        ) {
                            when(seekBar?.tag){
                                140150,140151 -> {
                                    if (fromUser) {
                                        // Only user moves are forwarded, so progress set while
                                        // applying config does not echo back into primaryResult.
                                        viewModel.primaryResult.postValue(
                                            CoordinatorAlpha(
                                                progress.toLong(),
                                                true
                                            )
                                        )

                                    }
                                }
                            }

                        }
                    }
                }
                seekBar.setOnAttachListener(toneSeekBarListener.value)

                val onProgressChangedListener = lazy {
                    object : EmptyBubbleSeekBarListener() {
                        override fun onProgressChanged(
                            seekBar: BubbleSeekBar?,
                            progress: Int,
                            progressFloat: Float,
                            fromUser: Boolean
                        ) {
                            when(seekBar?.tag){
                                140150,140151 -> {
                                    if (fromUser) {
                                        // Drags write to tertiaryResult with flags (false, true).
                                        // The attach listener writes to primaryResult instead.
                                        viewModel.tertiaryResult.postValue(
                                            CoordinatorAlpha(
                                                progress.toLong(),
                                                false,
                                                true,
                                            )
                                        )

                                    }
                                }
                            }

                        }
                    }
                }
                seekBar.setOnProgressChangedListener(onProgressChangedListener.value)

            }

            // Seeds tertiaryResult with alpha 0 before the observers below are attached.
            viewModel.tertiaryResult.postValue(CoordinatorAlpha(0L, true, false))

            viewModel.primaryResult.observe(viewLifecycleOwner) {
                // The seek bar tag must be an Int. A missing or non-Int tag throws here.
                applyConfig(it.alpha.toFloat(), ((binding!! as FragmentCoordinatorAdjustBinding).seekbar.tag as Int))
            }

            viewModel.tertiaryResult.observe(viewLifecycleOwner) {
                applyConfig(it.alpha.toFloat(), ((binding!! as FragmentCoordinatorAdjustBinding).seekbar.tag as Int))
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
                val seekbar = (binding!! as FragmentCoordinatorAdjustBinding).seekbar
                ViewVisibilityUtils.show(seekbar)
                val configBuilder = (binding!! as FragmentCoordinatorAdjustBinding).seekbar.configBuilder
                val pbCol = ColorCacheHolder.getInstance().dominantColor
                configBuilder.setUniformPadding(pbCol)
                configBuilder.paddingRight = -1
                configBuilder.paddingFree = -1
                configBuilder.sectionTextPadding = Color.BLACK
                configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
                configBuilder.hideBubbleOnRelease(DisplayUtils.dpToPx(20))
                configBuilder.vibrate = false
                configBuilder.textSize = 0
                configBuilder.showSectionText = true
                configBuilder.trackHeight(5)
                configBuilder.thumbRadius(10)
                configBuilder.startX = 0f
                // The track spans 0 to 100 and alpha maps straight onto it. For example, an alpha
                // of 40 puts the thumb at 40.
                configBuilder.endX = 100f
                configBuilder.thumbX = alpha
                // Called last, after every field above is set.
                configBuilder.applyConfig()

            }
            else -> {
                ViewVisibilityUtils.hide((binding!! as FragmentCoordinatorAdjustBinding).seekbar)
            }
        }
    }
    private var selectedIndex = -1
    var animator: ObjectAnimator?=null
}
