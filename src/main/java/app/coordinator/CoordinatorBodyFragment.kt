/*
 * Drives a body-adjustment seek bar from a shared ItemStateViewModel and the global
 * GLTouchManager, and turns stored feature values into intensities. setupViews puts a
 * SeekBarTouchCallback under key 1 in the manager's callbackMap, attaches the seek bar listeners
 * and observes three LiveData streams. onDestroyView undoes the touch side, so registration and
 * removal must stay paired. mapProgress reads a raw value from the lazily built FeatureValueCache2
 * and maps it through ProgressMapper.toIntensity.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.edit2.FeatureValueCache2
import app.ui.base.BaseFragment
import app.ui.edit.ActionDispatcher3
import app.ui.edit.ActionDispatcher6
import app.viewmodel3.ItemStateViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorBodyBinding
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import touchmode.GestureMode
import java.math.BigDecimal
import logging.Logger2

class CoordinatorBodyFragment : BaseFragment<FragmentCoordinatorBodyBinding>() {

    val viewModel: ItemStateViewModel by activityViewModels()

    /**
     * The cache is created on the first read of engine, not when the fragment is constructed.
     */
    private val engineLazy = lazy {
        FeatureValueCache2()
    }

    val engine by engineLazy


    // 屏幕不大于1440
    var smallScreen = false

    var animator: ObjectAnimator? = null

    /**
     * 默认当前选中的ID
     */
    var selectedId: Int = -1

    override fun setupViews(savedInstanceState: Bundle?) {
        // Listeners and observers are registered on every view creation, including restore.
        run {
            // 屏幕尺寸
            smallScreen =
                DeviceConfigUtils.getDeviceConfigType(activity) <= 1440
            // 移动板块开始结束监听回调
            GLTouchManager.getInstance().callbackMap[1] =
                SeekBarTouchCallback(this)

            // binding must be non-null here, or the !! throws; each listener keeps a reference to
            // this fragment.
            binding!!.seekbar.apply {
                setOnAttachListener(SeekBarFinishListenerM(this@CoordinatorBodyFragment))
                setOnProgressChangedListener(SeekBarListener3(this@CoordinatorBodyFragment))
            }

            // 观察选中位置
            viewModel.selectedIndex.observe(viewLifecycleOwner, ParamsLoadCallback(this)::invoke)
            // Both dispatchers are bound to viewLifecycleOwner, so they stop receiving updates
            // when the view is destroyed, even though the view model is activity-scoped.
            viewModel.selectedItem.observe(viewLifecycleOwner, ActionDispatcher6(this, 4))
            viewModel.categoryItems.observe(viewLifecycleOwner, ActionDispatcher3(this, 4))
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorBodyBinding {
        // With a null parent the root's layout params from a container are not applied at
        // inflation time.
        return FragmentCoordinatorBodyBinding.inflate(inflater, null, false)
    }

    /**
     * super runs first; then the shared touch manager is reset to GestureMode.None with default
     * ShapeParams, and key 1 is removed so the manager no longer calls back into a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        GLTouchManager.getInstance()
            .applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
        GLTouchManager.getInstance().callbackMap.remove(1)
    }


    object ProgressMapper {

        /**
         * fromStart only sets the span; the value is not shifted by it. Example: 25 with (-50, 50,
         * 0) gives 25/100 + 0 = 0.25. Equal bounds give a zero span, and the resulting infinite or
         * NaN ratio makes the BigDecimal constructor throw NumberFormatException.
         */
        fun Float.roundedScale(fromStart: Float, fromEnd: Float, toStart: Float): Float {
            val ratio = (this / (fromEnd - fromStart)) + toStart
            // Rounds to two decimals, half up.
            return BigDecimal(ratio.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        }

        /**
         * 计算并返回当前进度对应的实际强度值。
         *
         * @param id 进度项的唯一标识符。
         * @param progress 当前进度值。
         * @return 当前进度对应的实际强度值。
         */
        fun toIntensity(progress: Float, id: Int): Float {
            // Ids not listed fall to else and are returned raw and unrounded.
            val mappedProgress = when (id) {
                6201 -> progress.roundedScale(-50f, 50f, 0f)

                // Negative values are halved, so the range is asymmetric: -50 gives -25/200 + 1 =
                // 0.875, while 50 gives 1.25.
                6202 -> if (progress < 0) progress.div(2f).roundedScale(-100f, 100f, 1f)
                else progress.roundedScale(-100f, 100f, 1f)

                // The direction is flipped: -20 becomes 20/100 + 1 = 1.2, while 20 becomes -10/100
                // + 1 = 0.9.
                6203 -> if (progress < 0) progress.unaryMinus()
                    .roundedScale(-50f, 50f, 1f)
                else progress.div(-2).roundedScale(-50f, 50f, 1f)

                // A span of 100 with no offset, so 40 maps to 0.4.
                6204, 6206, 6209 -> progress.roundedScale(0f, 100f, 0f)
                6205 -> progress.roundedScale(-50f, 50f, 0f)
                // A span of 400 offset by 1, so 100 maps to 1.25.
                6207 -> progress.roundedScale(-200f, 200f, 1f)
                // A span of 120, so 30 maps to 0.25.
                6208 -> progress.roundedScale(-60f, 60f, 0f)
                6210 -> progress.roundedScale(-50f, 50f, 0f)
                6211 -> progress.roundedScale(-50f, 50f, 0f)
                6212 -> progress.roundedScale(0f, 100f, 0f)
                6213, 6214 -> progress.roundedScale(0f, 100f, 0f)
                else -> progress
            }
            Logger2.logE("onChangeProgress", "id = $id, progress = $progress, intensity = $mappedProgress")
            return mappedProgress
        }

    }


    /**
     * 取当前值并转换为强度
     */
    fun mapProgress(id: Int): Float {
        // Id 6207 alone reads the cache's currentValue; every other id is looked up by id. For
        // example, a stored 25 for id 6201 yields 0.25.
        val progress = if (id == 6207) {
            engine.currentValue
        } else {
            engine.getFeatureValue(id)
        }
        return ProgressMapper.toIntensity(progress, id)
    }

}
