package app.edit2

import android.content.res.Resources
import android.graphics.RectF
import app.geom.IntSize
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Layout metrics of the edit screen: the size of the edit view (set by the screen's layout
 * listeners), the system insets, notch and banner heights. The preview area left above a bottom
 * panel is the view height minus the panel height (minus the banner when asked).
 */
class FaceEngine private constructor() {

    /** Size of the edit view; the other size names read the same value. */
    @JvmField
    var viewSize = IntSize(0, 0)

    @JvmField
    var topInset = 0f

    @JvmField
    var bottomInset = 0f

    @JvmField
    var notchHeight = 0f

    /** Height of the banner ad shown under the panel (0 without one). */
    @JvmField
    var bannerOffset = 0f

    val previewSize: IntSize get() = viewSize
    val containerSize: IntSize get() = viewSize
    val bitmapSize: IntSize get() = viewSize
    val keyImageSize: IntSize get() = viewSize
    val imageSize: IntSize get() = viewSize
    val canvasSize: IntSize get() = viewSize
    val baseSize: IntSize get() = viewSize
    val size: IntSize get() = viewSize

    /** Space taken at the top: status bar and notch. */
    val contentTop: Float get() = topInset + notchHeight
    val controlHeight: Float get() = contentTop
    val flowerTranslationY: Float get() = contentTop
    val guideOffset: Float get() = contentTop

    /** Space taken at the bottom: navigation bar and banner. */
    val loadingOffset: Float get() = bottomInset + bannerOffset
    val keyboardBottomMargin: Float get() = loadingOffset

    /** Height (px) left above a bottom panel of panelHeight px; withBanner also leaves the banner out. */
    fun calculateHeight(panelHeight: Float, withBanner: Boolean): Int =
        max(0f, viewSize.height - panelHeight - if (withBanner) bannerOffset else 0f).roundToInt()

    fun calculate(panelHeight: Float, withBanner: Boolean): Int = calculateHeight(panelHeight, withBanner)
    fun computeHeight(panelHeight: Float, withBanner: Boolean): Int = calculateHeight(panelHeight, withBanner)
    fun computeContainerHeight(panelHeight: Float, withBanner: Boolean): Int = calculateHeight(panelHeight, withBanner)
    fun calculatePreviewHeight(panelHeight: Float, withBanner: Boolean): Int = calculateHeight(panelHeight, withBanner)
    fun calcPreviewHeight(panelHeight: Float, withBanner: Boolean): Int = calculateHeight(panelHeight, withBanner)
    fun getAvailableHeight(panelHeight: Float, withBanner: Boolean): Int = calculateHeight(panelHeight, withBanner)
    fun toPixels(panelHeight: Float, withBanner: Boolean): Int = calculateHeight(panelHeight, withBanner)
    fun getAvailableHeight(panelHeight: Int, withBanner: Boolean): Int = calculateHeight(panelHeight.toFloat(), withBanner)

    /** Same with the panel height in dp. */
    fun getPreviewHeight(panelHeightDp: Int, withBanner: Boolean): Int =
        calculateHeight(panelHeightDp * Resources.getSystem().displayMetrics.density, withBanner)

    fun resolveHeight(panelHeightDp: Int, withBanner: Boolean): Int = getPreviewHeight(panelHeightDp, withBanner)

    /** Pixels of a dimension (rounded). */
    fun toPixels(value: Float): Int = value.roundToInt()

    /** Bottom edge of the preview above a panel of panelHeight px. */
    fun calculateBottomOffset(panelHeight: Float): Int = calculateHeight(panelHeight, false)

    object HOLDER {
        @JvmStatic
        fun getInstance(): FaceEngine = FaceEngine.getInstance()
    }

    companion object {
        @Volatile
        private var engine: FaceEngine? = null

        @JvmStatic
        fun getInstance(): FaceEngine =
            engine ?: synchronized(this) { engine ?: FaceEngine().also { engine = it } }

        val instance: FaceEngine
            @JvmName("instanceValue") get() = getInstance()
        val screenInfo: FaceEngine get() = getInstance()
        val info: FaceEngine get() = getInstance()

        /** Forgets all metrics; the next getInstance() starts fresh. */
        @JvmStatic
        fun reset() {
            engine = null
        }

        /** The current top (status bar and notch) and bottom (navigation bar) insets. */
        @JvmStatic
        fun getInsets(): RectF {
            val e = getInstance()
            return RectF(0f, e.topInset + e.notchHeight, 0f, e.bottomInset)
        }
    }
}
