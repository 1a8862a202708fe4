/*
 * Drives one BubbleSeekBar across the modules 6101 to 6106. On first creation, setupViews sets the
 * GL touch mode, configures the seekbar for 6101, attaches its listeners and observes two
 * view-model states. applyConfig sets the seekbar's range and section marks for a module.
 * mapProgress turns a progress value from that range into the module's output value through
 * normalizeValue. The two switch on the same module codes and must be kept in step.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import touchmode.DrawMode
import app.ui.base.BaseFragment
import app.ui.edit.FragmentStateHandler2
import app.viewmodel3.CoordinatorViewModel
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorBodyBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.PresetSelectorLambda
import com.alnolix.midaza.ui.edit_bottom.data.preset.PresetSupplierLambda
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.internal.FunctionAdapter

class CoordinatorBodyFragment2 : BaseFragment<FragmentCoordinatorBodyBinding>() {

    companion object {
        /**
         * Computes value / (max - min) + baseline and rounds it half-up to two decimals. max and
         * min must differ: equal bounds make the float quotient infinite or NaN, and BigDecimal's
         * constructor rejects that with NumberFormatException.
         */
        fun normalizeValue(value: Float, min: Float, max: Float, baseline: Float): Float {
            return BigDecimal(value.div(max - min).plus(baseline).toDouble())
                .setScale(2, RoundingMode.HALF_UP)
                .toFloat()
        }
    }

    /**
     * Scoped to the activity, so this state is shared with other fragments of the same activity.
     */
    val viewModel: CoordinatorViewModel by activityViewModels()

    /**
     * Starts at 6101, the same module that setupViews configures first.
     */
    var currentMode: Int = 6101

    var isCompactScreen: Boolean = false

    var animator: android.animation.ObjectAnimator? = null

    /**
     * All setup runs only when bundle is null. A fragment recreated with saved state skips the
     * touch mode, seekbar config, listeners and observers here.
     */
    override fun setupViews(bundle: Bundle?) {
        if (bundle == null) {
            // True when the value returned by getDeviceConfigType is at most 1440.
            isCompactScreen =
                DeviceConfigUtils.getDeviceConfigType(activity) <= 1440
            GLTouchManager.getInstance().setMode(DrawMode.Mask)
            // The seekbar is configured before its listeners are attached below.
            applyConfig(6101)
            // Both lazy values are read right away on the next lines, so the listeners are created
            // at once. The casts throw ClassCastException if either object does not implement the
            // listener interface.
            val seekbarListener = lazy(PresetSupplierLambda(this, 2))
            val seekbarListener2 = lazy { ExpandSeekBarListener(this) }
            val seekbar = binding!!.seekbar
            seekbar.setOnAttachListener(seekbarListener.value as BubbleSeekBar.OnSeekFinishedListener)
            seekbar.setOnProgressChangedListener(seekbarListener2.value as BubbleSeekBar.OnProgressChangedListener)
            // Both observers are bound to viewLifecycleOwner, so LiveData removes them when the
            // fragment's view is destroyed.
            viewModel.itemState.observe(
                viewLifecycleOwner,
                LiveDataObserver(PresetSelectorLambda(this, 4)::invoke)
            )
            viewModel.alphaState.observe(
                viewLifecycleOwner,
                LiveDataObserver(FragmentStateHandler2(this, 2))
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorBodyBinding {
        // The view is inflated without a parent and is not attached, so the root is returned
        // detached for the caller to place.
        return FragmentCoordinatorBodyBinding.inflate(inflater, null, false)
    }

    // Maps the seekbar progress to the value used by the given module.
    fun mapProgress(progress: Float, module: Int): Float {
        return when (module) {
            // The seekbar runs from -100 to 100, so the span is 400. Progress 50 gives 50/400 + 1
            // = 1.125, which rounds to 1.13. The full output range is 0.75 to 1.25.
            6101 ->
                normalizeValue(progress, -200.0f, 200.0f, 1.0f)

            // This branch is inverted. Progress 50 gives 0.125, which rounds to 0.13, and 1 - 0.13
            // = 0.87.
            6102 ->
                1.0f - normalizeValue(progress, -200.0f, 200.0f, 0.0f)

            // The bounds are swapped, so the span is -2000 and the direction is reversed. Progress
            // 100 gives -0.05 + 1 = 0.95.
            6103 ->
                normalizeValue(progress, 1000.0f, -1000.0f, 1.0f)

            6104 -> {
                // Each side has its own span. Progress -100 gives -100/200 + 1 = 0.5. Progress 100
                // gives 100/100 + 1 = 2.0.
                if (progress < 0.0f) {
                    normalizeValue(progress, -100.0f, 100.0f, 1.0f)
                } else {
                    normalizeValue(progress, -50.0f, 50.0f, 1.0f)
                }
            }

            // With a 0 to 100 seekbar this is progress / 100, so the output runs from 0 to 1. For
            // example, 37 gives 0.37.
            6105 ->
                normalizeValue(progress, 0.0f, 100.0f, 0.0f)

            6106 ->
                normalizeValue(progress, 0.0f, 100.0f, 0.0f)

            else -> progress
        }
    }

    // Configures the seekbar range and look for the given module.
    fun applyConfig(module: Int) {
        // Each branch resets progress to 0 and calls build() to apply the values. A module code
        // outside 6101 to 6106 leaves the seekbar unchanged.
        when (module) {
            6101 -> {
                val configBuilder = binding!!.seekbar.configBuilder
                // Only 6101 and 6104 set the track, thumb and bubble colors and text sizes. The
                // other branches leave these as the builder already holds them.
                configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                configBuilder.thumbColor = -1
                configBuilder.bubbleColor = -1
                configBuilder.bubbleTextColor = -16777216
                configBuilder.bubbleTextSize = DisplayUtils.dpToPx(12)
                configBuilder.valueTextSize = DisplayUtils.dpToPx(20)
                configBuilder.alwaysShowBubble = false
                configBuilder.sectionCount = 2
                configBuilder.showSectionMark = true
                configBuilder.sectionMarkSize = 5
                configBuilder.sectionMarkSizeOnDragging = 10
                configBuilder.min = -100.0f
                configBuilder.max = 100.0f
                configBuilder.progress = 0.0f
                configBuilder.build()
            }

            6102 -> {
                val configBuilder = binding!!.seekbar.configBuilder
                // With a range of -100 to 100 and two sections, the single middle mark falls at 0.
                configBuilder.sectionCount = 2
                configBuilder.showSectionMark = true
                configBuilder.sectionMarkSize = 5
                configBuilder.sectionMarkSizeOnDragging = 10
                configBuilder.min = -100.0f
                configBuilder.max = 100.0f
                configBuilder.progress = 0.0f
                configBuilder.build()
            }

            6103 -> {
                val configBuilder = binding!!.seekbar.configBuilder
                configBuilder.sectionCount = 2
                configBuilder.showSectionMark = true
                configBuilder.sectionMarkSize = 5
                configBuilder.sectionMarkSizeOnDragging = 10
                configBuilder.min = -100.0f
                configBuilder.max = 100.0f
                configBuilder.progress = 0.0f
                configBuilder.build()
            }

            6104 -> {
                val configBuilder = binding!!.seekbar.configBuilder
                configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                configBuilder.thumbColor = -1
                configBuilder.bubbleColor = -1
                configBuilder.bubbleTextColor = -16777216
                configBuilder.bubbleTextSize = DisplayUtils.dpToPx(12)
                configBuilder.valueTextSize = DisplayUtils.dpToPx(20)
                configBuilder.alwaysShowBubble = false
                configBuilder.sectionCount = 2
                configBuilder.showSectionMark = true
                configBuilder.sectionMarkSize = 5
                configBuilder.sectionMarkSizeOnDragging = 10
                configBuilder.min = -100.0f
                configBuilder.max = 100.0f
                configBuilder.progress = 0.0f
                configBuilder.build()
            }

            6105 -> {
                val configBuilder = binding!!.seekbar.configBuilder
                // Section marks are turned off for the 0 to 100 range that mapProgress divides by
                // 100.
                configBuilder.sectionCount = 0
                configBuilder.showSectionMark = false
                configBuilder.sectionMarkSize = 0
                configBuilder.sectionMarkSizeOnDragging = 0
                configBuilder.min = 0.0f
                configBuilder.max = 100.0f
                configBuilder.progress = 0.0f
                configBuilder.build()
            }

            6106 -> {
                val configBuilder = binding!!.seekbar.configBuilder
                configBuilder.sectionCount = 0
                configBuilder.showSectionMark = false
                configBuilder.sectionMarkSize = 0
                configBuilder.sectionMarkSizeOnDragging = 0
                configBuilder.min = 0.0f
                configBuilder.max = 100.0f
                configBuilder.progress = 0.0f
                configBuilder.build()
            }
        }
    }

    /**
     * Adapts a Kotlin function into a LiveData Observer. Equality and hashing follow the wrapped
     * function, so two wrappers around equal functions are equal and hash alike.
     */
    class LiveDataObserver<T>(private val function: (T) -> Unit) :
        Observer<T>, FunctionAdapter {

        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            // Only objects that are both an Observer and a FunctionAdapter can be equal to this
            // one. Any other object compares unequal.
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int = function.hashCode()
    }
}
