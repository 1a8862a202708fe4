/*
 * A slider screen that edits one reshape parameter, chosen by an integer mode, and drives the GL
 * touch layer. setupViews builds the slider for the view model's requestCode and puts the touch
 * manager into mask mode. It then wires the slider to PathAttacher02 and SeekBarListener4 and
 * observes the view model's LiveData. The companion maps slider positions to parameter values and
 * toggles preview touch, and SeekBarListener4 calls it with this fragment's mode field.
 */
package app.coordinator

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import app.events.model.ChangeEvent
import app.ui.base.BaseFragment
import app.ui.edit.FragmentActionListener
import app.ui.edit.MaskRequestHandler
import app.ui.edit.SearchResultHandler
import app.ui.edit.UnlockResponseHandler
import app.ui.edit.ViewStateHandler
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.ExpandParamsViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorReshapeBinding
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import doodle.MakeupDoodleTool
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sollelia.CircleDotsTouchHandler
import touchmode.DrawMode
import touchmode.TouchMode
import java.math.BigDecimal

class CoordinatorReshapeFragment : BaseFragment<FragmentCoordinatorReshapeBinding>() {

    val viewModel: ExpandParamsViewModel by activityViewModels()
    /**
     * Starts at 0 and is read by SeekBarListener4 and onEvent to choose the mapping and the reset.
     * With 0, mapProgress falls through to dividing by 100.
     */
    var mode = 0

    override fun setupViews(savedInstanceState: Bundle?) {
        // Setup, listeners and observers run on every view creation; the defaults are seeded only
        // on a fresh start.
        run {
            DeviceConfigUtils.getDeviceConfigType(context)

            // 初始化参数
            if (savedInstanceState == null) viewModel.initDefaults()
            val requestCode = viewModel.requestCode
            // The stored value is the raw slider position that SeekBarListener4 saves on release,
            // so it can be given to the slider unchanged.
            val progress = viewModel.getParam(requestCode)
            applyConfig(progress, requestCode)

            GLTouchManager.getInstance().setMode(DrawMode.Mask)
            GLTouchManager.getInstance().bindTouchOperation(TouchMode.None, PreviewTouchHandler.ConfigParams())

            val configAttacher = lazy { PathAttacher02(this@CoordinatorReshapeFragment) }
            val onProgressChangeListener = lazy { SeekBarListener4(this@CoordinatorReshapeFragment) }

            binding.seekbar.also {
                it.setOnAttachListener(configAttacher.value)
                it.setOnProgressChangedListener(onProgressChangeListener.value)
            }

            // 观察者
            viewModel.cutoutLiveData.observe(
                viewLifecycleOwner,
                Observer(ViewStateHandler(this, 3)::invoke)
            )
            // Every observer here is tied to viewLifecycleOwner, so it is removed when the view is
            // destroyed and added again on the next setupViews.
            viewModel.loadingLiveData.observe(
                viewLifecycleOwner,
                Observer(
                    UnlockResponseHandler(this, 2)::invoke
                )
            )
            viewModel.resultLiveData.observe(
                viewLifecycleOwner,
                Observer(
                    FragmentActionListener(this, 1)
                )
            )
            viewModel.visibilityLiveData.observe(
                viewLifecycleOwner,
                Observer(
                    MaskRequestHandler(1, this)::invoke
                )
            )
            viewModel.progressLiveData.observe(viewLifecycleOwner, Observer(DoodleStateCallback()))
            viewModel.errorLiveData.observe(viewLifecycleOwner, Observer(
                SearchResultHandler(this)::invoke
            ))
        }

    }

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorReshapeBinding {
        return FragmentCoordinatorReshapeBinding.inflate(inflater, null, false)
    }


    /**
     * Rebuilds the slider for a mode through its configBuilder and sets its position to progress.
     * Any mode outside the cases below only hides the slider and leaves its old configuration as
     * it was.
     */
    fun applyConfig(progress: Float, mode: Int) {
        when (mode) {
        // These three modes use a stepped slider from 0 to 4 with four ticks. It seeks by section
        // and by tick and always shows the bubble, so its positions line up with the five table
        // entries in mapProgress.
        5001,
        5002,
        5007 -> {
            ViewVisibilityUtils.show(binding.seekbar)
            binding.seekbar.configBuilder.apply {
                trackColor(ColorCacheHolder.getInstance().colorWhite)
                secondTrackColor = Color.WHITE
                isBottomSections = true
                sectionCount = 0
                touchToSeek = false
                seekBySection = true
                isSeekByTick = true
                min = 0F
                max = 4F
                this.progress = progress
                tickCount = 4
                alwaysShowBubble = true
                showSectionText = true
                build()
            }
        }
        // Mode 5003 uses a continuous slider from -100 to 100 with no thumb, ticks or bubble, and
        // a tap moves it to the touched point.
        5003 -> {
            ViewVisibilityUtils.show(binding.seekbar)
            binding.seekbar.configBuilder.apply {
                trackColor(ColorCacheHolder.getInstance().colorWhite)
                secondTrackColor = Color.WHITE
                isBottomSections = true
                sectionCount = 2
                tickCount = 0
                showSectionText = false
                seekBySection = false
                drawThumb = false
                sectionTextColor = 0
                thumbTextColor = 0
                bubbleColor = 0
                bubbleTextColor = 0
                isSeekByTick = false
                alwaysShowBubble = false
                isRtl = false
                touchToSeek = true
                sectionTextSize = 5
                thumbTextSize = 10
                min = -100F
                max = 100F
                this.progress = progress

                build()
            }
        }
        else -> {
            ViewVisibilityUtils.hide(binding.seekbar)
        }
    }
    }

    companion object {
        @JvmStatic
        fun applyTouchState(fragment: CoordinatorReshapeFragment, mode: Int, touchEnable: Boolean) {
            GLTouchManager.getInstance().setTouchEnabled(touchEnable)
            if (mode == 5003) {
                GLTouchManager.getInstance().dispatcher.touchData?.let { 
                    (it as? CircleDotsTouchHandler)?.apply {
                        this.touchUp = touchEnable
                        if (this.enabled) {
                            GLTouchManager.getInstance().invalidateView()
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun setStrength(n: Int) {
            val tool = GLTouchManager.getInstance().doodleCallback.shape
            if (tool is MakeupDoodleTool)
                tool.canvasHelper.drawCount = n
        }

        /**
         * Maps a slider value to a parameter value. The tick modes use fixed tables where tick 2
         * gives 1, with equal steps on either side; mode 5001, for example, turns 0 into 0.7 and 4
         * into 1.3. The match uses float equality, so a value off a whole tick gives 1. Mode 5003
         * divides positive values by 200 and negative values by 400, so 100 gives 0.5 and -100
         * gives -0.25.
         */
        fun mapProgress(progress: Float, mode: Int): Float {
            return when (mode) {
                5007 -> {
                    when (progress) {
                        0f -> 0.5294118f
                        1f -> 0.7647059f
                        2f -> 1f
                        3f -> 1.2352941f
                        4f -> 1.4705882f
                        else -> 1f
                    }
                }

                5003 -> {
                    if (progress >= 0) {
                        divideRounded(progress, 200f)
                    } else {
                        divideRounded(progress, 400f)
                    }
                }
                5001 -> {
                    when (progress) {
                        0f -> 0.7f
                        1f -> 0.85f
                        2f -> 1f
                        3f -> 1.15f
                        4f -> 1.3f
                        else -> 1f
                    }
                }
                5002 -> {
                    when (progress) {
                        0f -> 0.5555556f
                        1f -> 0.7777778f
                        2f -> 1f
                        3f -> 1.2222222f
                        4f -> 1.4444444f
                        else -> 1f
                    }
                }

                // 其余类型除以100
                else -> {
                    divideRounded(progress, 100f)
                }
            }
        }

        /**
         * 统一映射逻辑，保留两位小数防止进位误差
         */
        private fun divideRounded(value: Float, maxValue: Float): Float {
            // The float quotient is widened to double and rounded to two places, half-up and away
            // from zero. For example, -50 over 400 is exactly -0.125 and becomes -0.13.
            return BigDecimal(value.div(maxValue - 0F).plus(0F).toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toFloat()
        }
    }

    /**
     * Delivered on the main thread. In mode 5003 the stored value and the slider both go back to
     * 0, the centre of the range. Other modes ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(appEvent: ChangeEvent) {
        when(mode) {
            5003 -> {
                viewModel.setParam(0f, mode)
                applyConfig(0f, mode)
            } else -> {

        }
        }

    }
}
