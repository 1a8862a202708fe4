/*
 * An adjustment panel that inflates its layout into itself and configures four BubbleSeekBar
 * controls: brightness, radius, temperature and softness. Each bar gets its own listener object,
 * which forwards progress to this view's listener field. A host therefore assigns listener,
 * directly or through setOnAdjustChangedListener, and until then changes are dropped. Three bars
 * span 0 to 100 and use the cached dominant color for padding. Temperature spans −100 to 100 on a
 * transparent base, with gradientColors as its track.
 */
package app.velsator

import android.graphics.Color
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.background.ColorCacheHolder
import app.widget.bubble.DisplayUtils as BubbleUtils
import com.alnolix.midaza.databinding.RelightCustomAdjustBinding

/**
 * Needs an AppCompatActivity rather than any Context, and passes a null attribute set and style 0
 * to ConstraintLayout.
 */
class RelightAdjustView(context: AppCompatActivity) :
    ConstraintLayout(context, null, 0) {

    val binding: RelightCustomAdjustBinding

    /**
     * Read by the four seek listeners with safe calls, so null means no callbacks.
     */
    var listener: OnAdjustChangedListener? = null

    init {
        // attachToParent true adds the inflated layout as children of this view.
        binding =
            RelightCustomAdjustBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
            )

        // Read once here, and the same Int is passed to the brightness, radius and softness bars.
        val ringColor = ColorCacheHolder.getInstance().dominantColor
        binding.seekBarBrightness.apply {
            configBuilder.apply {
                uniformPadding(ringColor)
                valueTextColor = -0x1
                thumbFillColor = -0x1
                sectionLabelColor = -0x1000000
                sectionTextSize = BubbleUtils.dpToPx(12)
                hideBubbleOnRelease = BubbleUtils.dpToPx(20)
                vibrateEnabled = false
                showBubbleTextSize = 0
                showSectionText = true
                trackHeight = 5f
                thumbRadius = 10f
                rangeMin = 0f
                rangeMax = 100f
                // Starting values differ per bar: brightness 62, radius 33, softness 20 and
                // temperature 0.
                progressValue = 62f
            }.build()
            // The listener keeps a reference to this view rather than to the host, so replacing
            // listener later takes effect at once.
            setOnProgressChangedListener(BrightnessSeekListener(this@RelightAdjustView))
        }

        binding.seekBarRadius.apply {
            configBuilder.apply {
                uniformPadding(ringColor)
                valueTextColor = -0x1
                thumbFillColor = -0x1
                sectionLabelColor = -0x1000000
                sectionTextSize = BubbleUtils.dpToPx(12)
                hideBubbleOnRelease = BubbleUtils.dpToPx(20)
                vibrateEnabled = false
                showBubbleTextSize = 0
                showSectionText = true
                trackHeight = 5f
                thumbRadius = 10f
                rangeMin = 0f
                rangeMax = 100f
                progressValue = 33f
            }.build()
            setOnProgressChangedListener(RadiusSeekListener(this@RelightAdjustView))
        }

        binding.seekBarTemperature.apply {
            configBuilder.apply {
                uniformPadding(Color.TRANSPARENT)
                // The shared gradientColors array is set in the config and set again on the bar
                // after build, and index 1 also feeds paddingTop.
                trackGradientColors = gradientColors
                paddingTop = gradientColors[1]
                valueTextColor = -0x1
                thumbFillColor = -0x1
                sectionLabelColor = -0x1000000
                sectionTextSize = BubbleUtils.dpToPx(12)
                hideBubbleOnRelease = BubbleUtils.dpToPx(20)
                vibrateEnabled = false
                showBubbleTextSize = 2
                showSectionText = true
                trackHeight = 5f
                thumbRadius = 10f
                rangeMin = -100f
                rangeMax = 100f
                progressValue = 0f
            }.build()

            setTrackGradientColor(gradientColors)
            setOnProgressChangedListener(TemperatureSeekListener(this@RelightAdjustView))
        }

        binding.seekBarSoftness.apply {
            configBuilder.apply {
                uniformPadding(ringColor)
                valueTextColor = -0x1
                thumbFillColor = -0x1
                sectionLabelColor = -0x1000000
                sectionTextSize = BubbleUtils.dpToPx(12)
                hideBubbleOnRelease = BubbleUtils.dpToPx(20)
                vibrateEnabled = false
                showBubbleTextSize = 0
                showSectionText = true
                trackHeight = 5f
                thumbRadius = 10f
                rangeMin = 0f
                rangeMax = 100f
                progressValue = 20f
            }.build()
            setOnProgressChangedListener(SoftnessSeekListener(this@RelightAdjustView))
        }
    }

    /**
     * Works the same as assigning listener; passing null stops all four callbacks.
     */
    fun setOnAdjustChangedListener(listener: OnAdjustChangedListener?) {
        this.listener = listener
    }

    /**
     * Each method receives progressFloat from its own bar, which is configured for that bar's
     * rangeMin to rangeMax.
     */
    interface OnAdjustChangedListener {

        fun onTemperatureChanged(temperature: Float)

        fun onBrightnessChanged(brightness: Float)

        fun onRadiusChanged(radius: Float)

        fun onSoftnessChanged(softness: Float)
    }

    companion object {

        /**
         * Shared by every instance through the companion object.
         */
        val gradientColors = intArrayOf(
            Color.parseColor("#44FFFF"),
            Color.parseColor("#A1F1A4"),
            Color.parseColor("#FEE449")
        )
    }
}
