/*
 * Hosts the retouch panel. On view setup it sets the GL touch mode to Doodle, configures three
 * 0–100 seekbars with lazily built listeners, observes the activity-scoped PanelStateViewModel and
 * registers with the CropRegionTracker singleton. One FeatherPopupManager is built by
 * getOrCreatePopup and cached in retouchPopup until a region change or view destruction drops it.
 * onDestroyView dismisses the popup, releases any retouch doodle shape, clears the mask and
 * unregisters from the tracker. Eraser state arrives as EditEnterEvent on the main thread.
 */
package app.coordinator

import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import app.collage.CollageTabOrAppStateLoader
import app.collage.PaddingOrCacheDirProvider
import app.dialog4.FeatherPopupManager
import app.belleria.EditBottomState
import app.events.model.EditEnterEvent
import app.geom.IntSize
import app.ui.base.BaseFragment
import app.ui.edit.EditActionHandler
import app.ui.edit.SeekbarChangeHandler
import app.viewmodel3.PanelStateViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorRetouchBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import doodle.DoodleRetouchOperation
import touchmode.DrawMode
import layout.CropRegionTracker
import layout.CropRegionTracker.RegionListener
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

class CoordinatorRetouchFragment: BaseFragment<FragmentCoordinatorRetouchBinding>(), RegionListener {

    val viewModel: PanelStateViewModel by activityViewModels()
    /**
     * BrushWeightChangedListener passes this id to ParamUpdater.update on touch up. It is a public
     * var, so changing it changes where those updates go.
     */
    var requestId = 2001

    /**
     * The popup stays null until getOrCreatePopup builds it. onRegionChanged and onDestroyView set
     * it back to null, so the next request recomputes its position.
     */
    var retouchPopup: FeatherPopupManager? = null

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorRetouchBinding {
        return FragmentCoordinatorRetouchBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Listeners, seekbar configs and observers are set on every view creation, including
        // restore; the region listener below is added as well.
        run {
            binding.eraser.setOnClickListener(ThrottledPromoClick())

            // The mode lives on the GLTouchManager singleton, so it outlasts this view.
            GLTouchManager.getInstance().setMode(DrawMode.Doodle)

            // These are local lazy delegates, so each listener is built on first access, at the
            // setOnProgressChangedListener calls below. The one weight listener instance is shared
            // by two seekbars. The casts throw ClassCastException if the built object does not
            // implement OnProgressChangedListener.
            val brushStrengthListener by lazy(PaddingOrCacheDirProvider(this, 1))
            val brushWeightListener by lazy(CollageTabOrAppStateLoader(this, 2))
            val bgColor = ColorCacheHolder.getInstance().dominantColor

            binding.seekbarSingleWeight.apply {
                setOnProgressChangedListener(brushWeightListener as BubbleSeekBar.OnProgressChangedListener)
                configBuilder.apply {
                    secondTrackColor(bgColor)
                    // As an ARGB int, -0x1 is 0xFFFFFFFF, which is opaque white.
                    thumbColor = -0x1
                    vibrate = true
                    sectionCount = 0
                    showSectionText = false
                    sectionTextSize = 0
                    trackSize = 0

                    // All three seekbars share this 0–100 range and start full at 100. Listeners
                    // that divide progressFloat by 100, such as BrushWeightChangedListener,
                    // therefore get a 0–1 fraction.
                    min = 0f
                    max = 100f
                    progress = 100f
                    enabled = true
                }.build()
            }

            binding.seekbarStrength.apply {
                setOnProgressChangedListener(brushStrengthListener as BubbleSeekBar.OnProgressChangedListener)
                configBuilder.apply {
                    secondTrackColor(bgColor)
                    thumbColor = -0x1
                    vibrate = true
                    sectionCount = 0
                    showSectionText = false
                    sectionTextSize = 0
                    trackSize = 0
                    min = 0f
                    max = 100f
                    progress = 100f
                    enabled = true
                }.build()
            }

            binding.seekbarBrushWeight.apply {
                setOnProgressChangedListener(brushWeightListener as BubbleSeekBar.OnProgressChangedListener)
                configBuilder.apply {
                    secondTrackColor(bgColor)
                    thumbColor = -0x1
                    vibrate = true
                    sectionCount = 0
                    showSectionText = false
                    sectionTextSize = 0
                    trackSize = 0
                    min = 0f
                    max = 100f
                    progress = 100f
                    enabled = true
                }.build()
            }


            // The observers are bound to viewLifecycleOwner, so they stop at onDestroyView even
            // though the activity-scoped view model outlives this fragment.
            viewModel.maskLiveData.observe(viewLifecycleOwner) { EditActionHandler(this, 2).invoke(it) }

            viewModel.bannerLiveData.observe(viewLifecycleOwner, Observer(SeekbarChangeHandler(this, 1)))
        }

        // The tracker singleton keeps a reference to this fragment until removeListener runs in
        // onDestroyView, and this add happens on every view creation.
        CropRegionTracker.getInstance().addListener(this)
    }

    override fun onDestroyView() {
        retouchPopup?.dismissPopups()
        // Dropping the cached popup means a recreated view builds a fresh one, placed against the
        // anchor's position at that time.
        retouchPopup = null
        super.onDestroyView()
        // 重置画笔状态
        resetBrushState()
        // The mask lives in the activity-scoped view model, so clearing it makes a new observer
        // receive null instead of this view's last mask.
        viewModel.maskLiveData.value = null
        CropRegionTracker.getInstance().removeListener(this)
    }

    companion object {

        /**
         * Only a doodle shape that is a DoodleRetouchOperation is released; any other shape, or no
         * shape, is left untouched.
         */
        @JvmStatic
        fun resetBrushState() {
            GLTouchManager.getInstance().doodleCallback.shape?.let {
                if (it is DoodleRetouchOperation) {
                    it.onRelease()
                }
            }
        }

        /**
         * Builds the popup once and caches it on the fragment. When the fragment has no context it
         * returns null without caching, so the callers' ?.let blocks skip showing it.
         */
        @JvmStatic
        fun getOrCreatePopup(fragment: CoordinatorRetouchFragment): FeatherPopupManager? {
            if (fragment.retouchPopup == null) {
                val anchorView =
                    EditBottomState.belleRiaTransaction.getOperationMenu()
                val location = IntArray(2)
                anchorView.getLocationInWindow(location)

                val bubbleHeight =
                    fragment.resources.getDimensionPixelSize(R.dimen.dp_93)
                val anchorHeight =
                    fragment.resources.getDimensionPixelSize(R.dimen.dp_60)
                val anchorMargin = anchorHeight + fragment.resources
                    .getDimensionPixelSize(R.dimen.dp_10)

                // Window coordinates put the bubble's top above the anchor's bottom edge by the
                // margin plus the bubble height. With anchor top 1000, height 150, margin 210 and
                // bubble height 280, y = 1000 + 150 - 210 - 280 = 660.
                val y = location[1] + anchorView.height - anchorMargin - bubbleHeight
                // A negative y, which would place the bubble above the window top, is clamped, so
                // -40 becomes 0.
                val finalY = if (y < 0) 0 else y

                fragment.retouchPopup =
                    fragment.context?.let {
                        FeatherPopupManager(
                            it,
                            anchorView,
                            finalY
                        )
                    }
            }
            return fragment.retouchPopup
        }

    }


    /**
     * 区域变化监听器实现
     */
    override fun onRegionChanged(clipRect: RectF, viewSize: IntSize) {
        // Dropping the cached popup makes getOrCreatePopup recompute the anchor position after the
        // crop region or view size changes.
        retouchPopup?.dismissPopups()
        retouchPopup = null
    }


    /**
     * The state names are for the log only; any value, including an unknown one, is still passed
     * to setState.
     */
    private fun updateEraserUI(state: Int) {
        Logger2.log(
            Log.INFO,
            "CoordinatorRetouchFragment",
            "updateEraserUI state=${
                when (state) {
                    0 -> "ERASER_SHOW"
                    1 -> "ERASER_HIDE"
                    2 -> "ERASER_DISABLE"
                    3 -> "ERASER_ENABLE"
                    4 -> "ERASER_CONTRAST"
                    else -> "UNKNOWN($state)"
                }
            }"
        )
        binding.eraser.setState(state)
    }

    /**
     * EventBus delivers this on the main thread, so setState runs on the UI thread, and any int
     * state is forwarded as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditEnterEvent) {
        updateEraserUI(event.state)
    }
}
