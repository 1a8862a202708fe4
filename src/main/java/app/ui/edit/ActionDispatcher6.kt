/*
 * Routes one callback argument to one of five handlers chosen by the caseIndex fixed at
 * construction, and casts the receiver and the argument to the types that handler expects. The
 * handlers share no fields but reach global state: TimingState.startTime for tap throttling, the
 * ColorCacheHolder singleton for the preview bitmap and dominant color, and the touch callback
 * held by GLTouchManager. Case 0 throttles taps and opens the blend panel. Case 1 forwards one
 * seek bar control, case 2 flushes usage events and detaches the effect view, case 3 blurs and
 * caches a loaded bitmap, and the default case reconfigures the seek bar for a selected menu item.
 */
package app.ui.edit

import android.graphics.Bitmap
import android.view.View
import app.background.ColorCacheHolder
import app.coordinator.CoordinatorBodyFragment
import app.collage.ToggleGroupMenuItem
import app.edit.viewmodel.AIRemoveViewModel
import app.image.ImageUtils
import logging.Logger
import app.makeup.state.SeekbarControlInfo
import app.viewmodel3.AIEditToolViewModel
import app.widget.bubble.DisplayUtils
import com.jalralin.stackblur.StackBlur
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentAiRemoveBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorBodyBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.PreviewTouchController
import sollelia.BodyContourSolleLia

/* caseIndex selects the receiver: 0=AIRemove, 1=Blush, 2=SelectiveAdjust, 3=AIEditToolViewModel, else=CoordinatorBody */
class ActionDispatcher6(
    private val receiver: Any,
    private val caseIndex: Int
) : Function1<Any?, Unit> {

    /**
     * Each call runs exactly one branch and then returns. If the receiver or arg is not the type
     * its branch expects, the as cast throws. In case 0 a null arg also fails, because it is cast
     * to a non-null View.
     */
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> {
                val recv = receiver as AIRemoveFragment
                val view = arg as View
                // The wall-clock time is compared with a value shared through TimingState, so any
                // other code that writes startTime counts toward the same 300 ms window.
                val time = System.currentTimeMillis()
                // ignore clicks within 300 ms of the previous one
                if (Math.abs(time - TimingState.startTime) < 300L) return
                // startTime is written only after the 300 ms test passes, so a burst of taps is
                // measured from the last accepted one. For example, a tap accepted at 1000, a tap
                // at 1250 is rejected and a tap at 1320 is accepted. Math.abs also rejects a time
                // up to 300 ms before the stored one.
                TimingState.startTime = time
                // The timer has already been reset when a busy fragment drops the click, so the
                // next tap must still wait 300 ms.
                if (recv.isBusy()) return
                // removing is set before updateViews so that the view refresh sees the new state.
                recv.removing = true
                recv.updateViews()
                // The progress is pivotX scaled by 100, so a pivotX of 0.5 gives a progress of 50.
                app.belleria.EditBottomState.belleRiaTransaction.getSeekBar().setProgress(
                    AIRemoveViewModel.imageCloneProperty().pivotX * 100
                )
                // The blend panel from the fragment's binding is shown only after the seek bar has
                // its value.
                recv.showBlendContent(
                    recv.binding.blendContentLayout
                )
                return
            }
            1 -> {
                val recv = receiver as BlushFragment
                // A null arg returns before any check, so no intensity change happens.
                val seekbarInfo = arg as SeekbarControlInfo? ?: return
                // Both conditions must hold: the fragment reports ready and the control id is
                // 4004. Any other id falls through to the return untouched.
                if (recv.isReady() && seekbarInfo.id == 4004) {
                    // Intensity, addToHistory and fromUser come straight from the control info.
                    // The view model's current itemFeature is passed back in, with false as the
                    // last argument.
                    recv.blushViewModel.adjustIntensity(
                        seekbarInfo.intensity,
                        recv.blushViewModel.itemFeature,
                        seekbarInfo.addToHistory,
                        seekbarInfo.fromUser,
                        false
                    )
                }
                return
            }
            2 -> {
                val recv = receiver as SelectiveAdjustFragment
                val flag = arg as Boolean?
                recv.getAdjustViewModel().usageTracker.flushEvents(AppApplication.mContext)
                recv.detachEffectView(true)
                return
            }
            3 -> {
                val recv = receiver as AIEditToolViewModel
                // parsing is read up front because both outcomes below post false to it.
                val viewModel = recv.parsing
                val bitmap = arg as Bitmap?
                if (ImageUtils.isValid(bitmap)) {
                    val stackBlur = StackBlur(bitmap)
                    // The blur radius is half the shorter side. An 800x600 bitmap gives 600 / 2.0
                    // = 300.0.
                    recv.backgroundBitmap =
                        stackBlur.blur(Math.min(bitmap!!.width, bitmap.height) / 2.0f)
                    // The source bitmap is recycled right after blurring, and from here on only
                    // backgroundBitmap is used.
                    ImageUtils.recycleBitmap(bitmap)
                    Logger.log(3, "AIEditToolViewModel", "Background image loaded and blurred successfully.")
                    // The blurred result is checked again before caching. If it fails, the cache
                    // keeps its old preview and only the false flag is posted.
                    if (ImageUtils.isValid(recv.backgroundBitmap)) {
                        val colorCacheHolder = ColorCacheHolder.getInstance()
                        val bitmap2 = recv.backgroundBitmap!!
                        // release the previously cached bitmap before replacing it
                        if (ImageUtils.isValid(colorCacheHolder.previewBitmap)) {
                            ImageUtils.recycleBitmap(colorCacheHolder.previewBitmap)
                        }
                        // The cache now holds the same object as backgroundBitmap, so recycling
                        // through either reference affects both.
                        colorCacheHolder.previewBitmap = bitmap2
                    }
                    // Observers of parsing receive false on this path and on the failure path
                    // alike.
                    viewModel.postValue(false)
                } else {
                    // On failure nothing is recycled, and backgroundBitmap keeps whatever value it
                    // had before.
                    Logger.error("AIEditToolViewModel", "Failed to load background image.")
                    viewModel.postValue(false)
                }
                return
            }
            else -> {
                val recv = receiver as CoordinatorBodyFragment
                val menuItem = arg as ToggleGroupMenuItem?
                if (!recv.isAdded()) return
                // This is reached only while the fragment is added. A null menu item changes
                // nothing and falls through to the return.
                if (menuItem != null) {
                    // The menu item's minWidth serves as the feature id here. It is stored in
                    // selectedId before the tool flag and the seek bar are touched.
                    val id2 = menuItem.minWidth
                    recv.selectedId = id2
                    // clickable is false only for id 6207. It is true for every other id,
                    // including ids that have no seek bar branch below.
                    val clickable = id2 != 6207
                    // The flag changes only when the current touch callback is a
                    // PreviewTouchController whose tool is a BodyContourSolleLia. Otherwise it
                    // keeps its previous value.
                    val touchCallback = GLTouchManager.getInstance().touchCallback
                    if (touchCallback is PreviewTouchController) {
                        val tool = touchCallback.tool
                        if (tool is BodyContourSolleLia) {
                            tool.clickable = clickable
                        }
                    }
                    // Id 6207 reads the engine's currentValue, while every other id asks
                    // getFeatureValue with its own id.
                    var value = if (id2 == 6207) recv.engine.currentValue
                    else recv.engine.getFeatureValue(id2)
                    // Ids 6201 to 6214 each rebuild the seek bar. Any other id leaves the bar as
                    // it was, although selectedId and the tool flag have already changed. Two
                    // layouts occur. The bipolar one has range -100 to 100, section text, text
                    // size 2, track height 5 and thumb radius 10. The plain one has range 0 to
                    // 100, no section text, and zero text size, track height and thumb radius.
                    when (id2) {
                        // This is the bipolar layout.
                        6201 -> {
                            val seekBar = recv.binding.seekbar
                            // Each branch takes a fresh builder from the seek bar and ends with
                            // build(), so every setting is made between those two calls.
                            val builder = seekBar.getConfigBuilder()
                            // The second track color is read from the singleton on each selection,
                            // so it follows whatever dominantColor holds at that moment.
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            // Text sizes go through dpToPx at 12 dp and 20 dp. trackHeight and
                            // thumbRadius below are passed as raw numbers.
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            // The range is set before progressValue. A feature value of -40 lies
                            // inside this -100 to 100 range, but on the 0 to 100 layouts it would
                            // sit below rangeMin.
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            // value is passed through without clamping. A value outside rangeMin to
                            // rangeMax reaches the bar as-is.
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the same bipolar layout as 6201.
                        6202 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the bipolar layout, the same as 6201 and 6202.
                        6203 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This is the plain layout, with range 0 to 100 and the section text,
                        // track and thumb all set to zero or off.
                        6204 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            // textSize is 0 here, where the bipolar layout uses 2.
                            builder.textSize = 0
                            builder.showSectionText = false
                            builder.trackHeight(0)
                            builder.thumbRadius(0)
                            builder.rangeMin = 0.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the bipolar layout, the same as 6201.
                        6205 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the plain 0 to 100 layout, the same as 6204.
                        6206 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 0
                            builder.showSectionText = false
                            builder.trackHeight(0)
                            builder.thumbRadius(0)
                            builder.rangeMin = 0.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the plain layout too. Unlike every other id, its progress
                        // comes from engine.currentValue, and it is the only id that sets the
                        // tool's clickable to false.
                        6207 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 0
                            builder.showSectionText = false
                            builder.trackHeight(0)
                            builder.thumbRadius(0)
                            builder.rangeMin = 0.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the bipolar layout, the same as 6201.
                        6208 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the plain 0 to 100 layout, the same as 6204.
                        6209 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 0
                            builder.showSectionText = false
                            builder.trackHeight(0)
                            builder.thumbRadius(0)
                            builder.rangeMin = 0.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the bipolar layout, the same as 6201.
                        6210 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the bipolar layout, the same as 6201.
                        6211 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the plain 0 to 100 layout, the same as 6204.
                        6212 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 0
                            builder.showSectionText = false
                            builder.trackHeight(0)
                            builder.thumbRadius(0)
                            builder.rangeMin = 0.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This uses the bipolar layout, the same as 6201.
                        6213 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                        // This is the last handled id and uses the bipolar layout. Ids above 6214
                        // match no branch.
                        6214 -> {
                            val seekBar = recv.binding.seekbar
                            val builder = seekBar.getConfigBuilder()
                            builder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                            builder.valueTextColor = -1
                            builder.thumbFillColor = -1
                            builder.sectionLabelColor = -16777216
                            builder.sectionTextSize = DisplayUtils.dpToPx(12)
                            builder.bubbleTextSize(DisplayUtils.dpToPx(20))
                            builder.vibrateEnabled = false
                            builder.textSize = 2
                            builder.showSectionText = true
                            builder.trackHeight(5)
                            builder.thumbRadius(10)
                            builder.rangeMin = -100.0f
                            builder.rangeMax = 100.0f
                            builder.progressValue = value
                            builder.build()
                        }
                    }
                }
                // Every path of the default case ends here, whether or not a seek bar branch ran.
                return
            }
        }
    }
}
