/*
 * EditActionHandler is a single function object whose `kind` picks one of five behaviours, and
 * `target` and `arg` are cast to whatever that behaviour needs. Kind 0 refreshes a
 * BottomPlumpFragment's selection. Kind 1 reacts to a DetectState on a DetachFragment. Kind 2 sets
 * up the retouch brush, the seek bars and the default parameters for a CoordinatorRetouchFragment
 * tab. Kind 3 shows and fades a mask indicator on ImageEditActivity. Any other kind treats
 * `target` as a search query and ranks a FunctionSearchRepository.SearchItem against it.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import selective.SelectiveStyle
import app.collage.SimpleMenuItem
import app.coordinator.CoordinatorRetouchFragment
import app.curve.FunctionSearchRepository
import app.image.ImageUtils
import app.makeup.state.DetectState
import app.makeup.state.RequestMaskIndicatorEvent
import doodle.BrushMode
import touchmode.GestureMode
import touchmode.TouchMode
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorRetouchBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.GLMaskView
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import doodle.DoodleRetouchOperation
import layout.CropRegionTracker
import midaza.bodyeditor.faceapp.R
import sollelia.SolleLiaDetachHandler

/**
 * Shared callback whose behaviour is selected by [kind] and applied to [target].
 */
class EditActionHandler(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Dispatches on `kind` and casts `target` and `arg` without checks, so a mismatched pairing
     * throws ClassCastException. Kinds 0 to 3 run only for their side effects and return Unit.
     * Every other kind value, not only 4, falls into the search branch, which returns a Pair or
     * null.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // A negative index ends the call at once. Any other index refreshes the selection only
            // when the fragment reports it is ready, and the index value itself goes no further.
            0 -> {
                val self = target as BottomPlumpFragment
                val index = arg as Int
                if (index < 0) return Unit
                if (self.isReady()) {
                    self.updateSelectedItems()
                }
                Unit
            }
            // Chooses one of three reactions to a detection state: keep the progress spinner
            // showing, install the detach tool and its tip overlay, or report that nothing was
            // found.
            1 -> {
                val self = target as DetachFragment
                val status = arg as DetectState
                when {
                    // The branches are checked in order, so a state with both `detecting` and
                    // `success` set is treated as still detecting.
                    status.detecting -> {
                        self.showProgress(true, 200f)
                    }

                    // On success, touch handling is switched to DETACH mode before the active tool
                    // is read. The tip overlay is then built, and the spinner is hidden last.
                    status.success -> {
                        val detachStyle = SelectiveStyle().apply {
                            bgColor = Color.parseColor("#FFFFFF")
                            fillColor = Color.parseColor("#FFFFFF")
                        }
                        // Binds the DETACH touch mode with index 0, enabled and active, and passes
                        // the style built above as its settings.
                        GLTouchManager.getInstance()
                            .bindTouchOperation(TouchMode.DETACH, PreviewTouchHandler.ConfigParams().apply {
                                enabled = true
                                active = true
                                index = 0
                                settings = detachStyle
                            })

                        // The active tool is read after the detach binding above. It is set up
                        // only when it is a SolleLiaDetachHandler, and other tool types are left
                        // as they are.
                        val detachTool = DetachFragment.activeTool()
                        if (detachTool is SolleLiaDetachHandler) {
                            detachTool.canTouch = false
                            detachTool.animationController = ConfirmActionHandler(self)
                            detachTool.editor = ItemPair(detachTool, self)
                        }

                        // The tip overlay is attached to the activity's function fragment
                        // container, not to the fragment's own view.
                        val topContainer = self.hostActivity.findViewById<ViewGroup>(R.id.function_fragment_container)

                        // Inflating with a null root means the tip layout's root layout_*
                        // attributes are not applied. Only the inner detach_tip_layout view is
                        // added to the container.
                        val tipView = LayoutInflater.from(self.context)
                            .inflate(R.layout.cutout_detach_tip_layout, null)
                        self.functionView = tipView
                        if (tipView != null) {
                            self.overlayView = tipView.findViewById(R.id.detach_tip_layout)
                            val subjectTip = tipView.findViewById<ViewGroup>(R.id.subject_tip)
                            val backdropTip = tipView.findViewById<ViewGroup>(R.id.backdrop_tip)
                            // The overlay is added and given a BackdropLayoutListener only when
                            // detach_tip_layout is found. If it is not found, the calls below
                            // still run.
                            self.overlayView?.let { container ->
                                topContainer.addView(container)
                                container.viewTreeObserver.addOnGlobalLayoutListener(
                                    BackdropLayoutListener(container, self, subjectTip, backdropTip)
                                )
                            }
                        }

                        // These run whether or not the overlay was found: show the tip, hide the
                        // progress, then notify with true.
                        self.refreshTip(true)
                        self.showProgress(false, null)
                        self.notifyMainThread(true)
                    }

                    else -> {
                        // Covers every state that is neither detecting nor successful. The spinner
                        // is hidden and a toast with no_target_detected is shown.
                        self.showProgress(false, null)
                        ToastHelper.show(self.getString(R.string.no_target_detected))
                    }
                }
                Unit
            }
            // Does nothing when the fragment is not added or the tab is null. Otherwise two `when`
            // blocks keyed on the same tab id run in turn: the first configures the GL brush, the
            // second the seek bars and the two target values. Both targets are then pushed to the
            // view model.
            2 -> {
                val self = target as CoordinatorRetouchFragment
                val tab = arg as SimpleMenuItem?
                if (!self.isAdded || tab == null) return Unit

                // The tab's `minWidth` value is used as the tab id. It is stored in `requestId`
                // and drives both `when` blocks and both ParamUpdater calls.
                val tabId = tab.minWidth
                self.requestId = tabId
                // `targetStrength` keeps 0.6 for any branch below that does not assign it, such as
                // 2002. `targetBrush` has no default, so every branch of the second `when` must
                // assign it exactly once for this to compile.
                var targetStrength = 0.6f
                val targetBrush: Float

                // Brush setup for the selected tab
                when (tabId) {
                    // Each brush branch first calls resetBrushState and then applies a Retouch
                    // doodle operation. Tab 2001 uses a Normal brush at size 0.18.
                    2001 -> {
                        CoordinatorRetouchFragment.resetBrushState()
                        GLTouchManager.getInstance().applyDoodleOperation(
                            GestureMode.Retouch,
                            ShapeTouchHandler.ShapeParams().apply {
                                enabled = true
                                active = true
                                style.size = 0.18f
                                style.style = BrushMode.Normal
                            }
                        )
                        val retouchTool = GLTouchManager.getInstance().doodleCallback.shape
                        // Only for 2001, and only when the resulting shape is a
                        // DoodleRetouchOperation, is the brush renderer's listener cleared.
                        if (retouchTool is DoodleRetouchOperation) {
                            retouchTool.brushRenderer.setListener(null)
                        }
                    }

                    // These seven tabs share a Realtime brush at size 0.23. Tabs 2004 and 2008 are
                    // not listed here, so they fall to the Normal 0.23 default below.
                    2002, 2003, 2005, 2007, 2009, 2010, 2011 -> {
                        CoordinatorRetouchFragment.resetBrushState()
                        GLTouchManager.getInstance().applyDoodleOperation(
                            GestureMode.Retouch,
                            ShapeTouchHandler.ShapeParams().apply {
                                enabled = true
                                active = true
                                style.size = 0.23f
                                style.style = BrushMode.Realtime
                            }
                        )
                    }

                    // Same size and mode as 2001, but with the style scale set to 0.6 and the
                    // renderer listener left in place.
                    2006 -> {
                        CoordinatorRetouchFragment.resetBrushState()
                        GLTouchManager.getInstance().applyDoodleOperation(
                            GestureMode.Retouch,
                            ShapeTouchHandler.ShapeParams().apply {
                                enabled = true
                                active = true
                                style.size = 0.18f
                                style.style = BrushMode.Normal
                                style.scale = 0.6f
                            }
                        )
                    }

                    else -> {
                        // Catches 2004, 2008 and any unknown id. An unknown id therefore still
                        // gets a Normal 0.23 brush, even though the seek bar block skips it.
                        CoordinatorRetouchFragment.resetBrushState()
                        GLTouchManager.getInstance().applyDoodleOperation(
                            GestureMode.Retouch,
                            ShapeTouchHandler.ShapeParams().apply {
                                enabled = true
                                active = true
                                style.size = 0.23f
                                style.style = BrushMode.Normal
                            }
                        )
                    }
                }

                // Seek bar layout and default values for the selected tab
                when (tabId) {
                    // In the tabs that show both the strength and brush weight bars, each target
                    // equals the matching bar's progress divided by 100. For 2001 that is strength
                    // 100 giving 1.0 and brush 30 giving 0.3. The brush bar's minimum is 20.
                    2001 -> {
                        // `binding!!` throws if the fragment's binding is null, which applies to
                        // every known tab id in this block.
                        val ui = self.binding!!
                        ViewVisibilityUtils.hide(ui.layoutSingleWeight)
                        ViewVisibilityUtils.show(ui.layoutStrength)
                        ui.seekbarStrength.configBuilder.apply {
                            sectionCount = 0
                            progress = 100f
                            enabled = true
                            build()
                        }
                        ViewVisibilityUtils.show(ui.layoutBrushWeight)
                        ui.seekbarBrushWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 30f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetBrush = 0.3f
                        targetStrength = 1.0f
                    }

                    // Tab 2002 leaves `targetStrength` at its 0.6 default, which matches the
                    // strength bar's progress of 60.
                    2002 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.hide(ui.layoutSingleWeight)
                        ViewVisibilityUtils.show(ui.layoutStrength)
                        ui.seekbarStrength.configBuilder.apply {
                            sectionCount = 0
                            progress = 60f
                            enabled = true
                            build()
                        }
                        ViewVisibilityUtils.show(ui.layoutBrushWeight)
                        ui.seekbarBrushWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 100f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetBrush = 1.0f
                    }

                    2003 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.hide(ui.layoutSingleWeight)
                        ViewVisibilityUtils.show(ui.layoutStrength)
                        ui.seekbarStrength.configBuilder.apply {
                            sectionCount = 0
                            progress = 50f
                            enabled = true
                            build()
                        }
                        ViewVisibilityUtils.show(ui.layoutBrushWeight)
                        ui.seekbarBrushWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 100f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetStrength = 0.5f
                        targetBrush = 1.0f
                    }

                    // Single-slider layout: the weight bar is shown and both strength and brush
                    // bars are hidden. The targets are set directly to 0.2 and 0.5, while the
                    // slider starts at 60.
                    2004 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.show(ui.layoutSingleWeight)
                        ViewVisibilityUtils.hide(ui.layoutStrength)
                        ViewVisibilityUtils.hide(ui.layoutBrushWeight)
                        ui.seekbarSingleWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 60f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetStrength = 0.2f
                        targetBrush = 0.5f
                    }

                    2005 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.hide(ui.layoutSingleWeight)
                        ViewVisibilityUtils.show(ui.layoutStrength)
                        ui.seekbarStrength.configBuilder.apply {
                            sectionCount = 0
                            progress = 70f
                            enabled = true
                            build()
                        }
                        ViewVisibilityUtils.show(ui.layoutBrushWeight)
                        ui.seekbarBrushWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 50f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetBrush = 0.5f
                        targetStrength = 0.7f
                    }

                    // Single-slider layout with the slider at 70, strength set to 1.0 and brush
                    // set to 0.7.
                    2006 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.show(ui.layoutSingleWeight)
                        ViewVisibilityUtils.hide(ui.layoutStrength)
                        ViewVisibilityUtils.hide(ui.layoutBrushWeight)
                        ui.seekbarSingleWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 70f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetStrength = 1.0f
                        targetBrush = 0.7f
                    }

                    2007 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.hide(ui.layoutSingleWeight)
                        ViewVisibilityUtils.show(ui.layoutStrength)
                        ui.seekbarStrength.configBuilder.apply {
                            sectionCount = 0
                            progress = 100f
                            enabled = true
                            build()
                        }
                        ViewVisibilityUtils.show(ui.layoutBrushWeight)
                        ui.seekbarBrushWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 100f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetBrush = 1.0f
                        targetStrength = targetBrush
                    }

                    // Single-slider layout where brush is 0.5 and strength copies it, so both end
                    // up at 0.5 while the slider starts at 60.
                    2008 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.show(ui.layoutSingleWeight)
                        ViewVisibilityUtils.hide(ui.layoutStrength)
                        ViewVisibilityUtils.hide(ui.layoutBrushWeight)
                        ui.seekbarSingleWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 60f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetBrush = 0.5f
                        targetStrength = targetBrush
                    }

                    2009 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.hide(ui.layoutSingleWeight)
                        ViewVisibilityUtils.show(ui.layoutStrength)
                        ui.seekbarStrength.configBuilder.apply {
                            sectionCount = 0
                            progress = 50f
                            enabled = true
                            build()
                        }
                        ViewVisibilityUtils.show(ui.layoutBrushWeight)
                        ui.seekbarBrushWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 100f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetStrength = 0.5f
                        targetBrush = 1.0f
                    }

                    2010 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.hide(ui.layoutSingleWeight)
                        ViewVisibilityUtils.show(ui.layoutStrength)
                        ui.seekbarStrength.configBuilder.apply {
                            sectionCount = 0
                            progress = 50f
                            enabled = true
                            build()
                        }
                        ViewVisibilityUtils.show(ui.layoutBrushWeight)
                        ui.seekbarBrushWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 50f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetBrush = 0.5f
                        targetStrength = targetBrush
                    }

                    2011 -> {
                        val ui = self.binding!!
                        ViewVisibilityUtils.hide(ui.layoutSingleWeight)
                        ViewVisibilityUtils.show(ui.layoutStrength)
                        ui.seekbarStrength.configBuilder.apply {
                            sectionCount = 0
                            progress = 100f
                            enabled = true
                            build()
                        }
                        ViewVisibilityUtils.show(ui.layoutBrushWeight)
                        ui.seekbarBrushWeight.configBuilder.apply {
                            sectionCount = 0
                            progress = 50f
                            min = 20f
                            enabled = true
                            build()
                        }
                        targetBrush = 0.5f
                        targetStrength = 1.0f
                    }

                    else -> {
                        // An unknown tab id leaves all three seek bar layouts untouched and sends
                        // zero for both targets.
                        targetStrength = 0f
                        targetBrush = 0f
                    }
                }

                // Strength goes to `layerLiveData` and brush to `bannerLiveData`, each tagged with
                // the tab id. For tab 2003 this sends 0.5 and then 1.0.
                ParamUpdater.update(tabId, targetStrength, false, true, self.viewModel.layerLiveData)
                ParamUpdater.update(tabId, targetBrush, false, true, self.viewModel.bannerLiveData)
                Unit
            }
            // A null event is ignored. When the event's bitmap fails ImageUtils.isValid, nothing
            // happens at all, not even event interception.
            3 -> {
                val self = target as ImageEditActivity
                val event = arg as RequestMaskIndicatorEvent?
                if (event == null) return Unit
                val bitmap = event.bitmap
                // The steps below run only for a valid bitmap. They mark init as pending, block
                // input, size the indicator to the crop region, then show it and fade it out.
                if (ImageUtils.isValid(bitmap)) {
                    self.pendingInit = true

                    // Event interception is turned on before the indicator is resized and shown.
                    // The fade animator below does not turn it back off.
                    self.setInterceptEvent(true)
                    // The indicator's layout size is copied from CropRegionTracker's current size,
                    // so it matches the crop container rather than the bitmap.
                    val size = CropRegionTracker.getInstance().getSize()
                    val bounds = CropRegionTracker.getInstance().bounds
                    val params = self.binding.maskIndicatorView.layoutParams
                        as ConstraintLayout.LayoutParams
                    params.width = size.width
                    params.height = size.height
                    with(self.binding.maskIndicatorView) {
                        layoutParams = params
                        setContainerSize(size)
                        // `bounds!!` throws if CropRegionTracker has no bounds yet. This happens
                        // after the layout params and container size have already been applied.
                        setOriginalRect(bounds!!)
                    }

                    val indicatorView: GLMaskView? = self.binding.maskIndicatorView
                    if (indicatorView != null) {
                        indicatorView.setBitmap(bitmap!!)
                        ViewVisibilityUtils.show(indicatorView)

                        // Animates a value from 0.6 down to 0 over 800 ms, and each frame is
                        // delivered to `backPressCallback` as the update listener.
                        ValueAnimator.ofFloat(.6f, 0f).apply {
                            addUpdateListener(self.backPressCallback)
                            duration = 800
                            start()
                        }
                    }
                }
                Unit
            }
            else -> {
                // Here `target` is the query string and `arg` is the item to match. Both the
                // prefix and substring tests ignore case.
                val query = target as String
                val item = arg as FunctionSearchRepository.SearchItem
                val name = item.name
                // Rank 0 for the stronger match, 1 for the weaker one, null when the item does not match
                val rank: Int? = if (name.startsWith(query, true)) {
                    0
                } else if (name.contains(query, true)) {
                    1
                } else {
                    null
                }
                // For the query "sm", a name "Smooth" gives rank 0, "Cosmetic" gives rank 1, and
                // "Blur" gives null. An empty query gives rank 0 for every name, because every
                // string starts with the empty string.
                if (rank != null) Pair(item, rank) else null
            }
        }
    }
}
