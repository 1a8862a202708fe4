/*
 * Runs the hair editing screen: a pager of hair tabs, an erase mode with brush and eraser, and the
 * shared bottom operation menu, all driven by HairViewModel and three activity-scoped view models.
 * initView wires the observers and click handlers; on a fresh start it also resets shared state,
 * builds the original texture and loads the model. Routes pick a tab through matchesPrimary, and
 * pendingItemKey is kept until retryScrollToTarget and consumePendingItem can click the item in
 * the child page. editLevel separates the normal tab view (Level1) from erase mode (Level2):
 * handleBackAction branches on it, and exitEraseMode returns to Level1. Captured results arrive in
 * selectLayer and are written into the operation history. EventBus events update the face choice
 * and animate the container. onDestroyView tears down the shared singletons this screen set up.
 */
package app.ui.edit

import app.purchase.ui.PermissionUtils
import app.editor.adapter.EditFragmentPagerAdapter
import cloud.ai.CloudErrorHandler
import app.ui.aiprocessing.AiHairProcessingFragment
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.animation2.AnimationEndCallback
import app.animation2.AnimationHelper
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils
import app.billing2.SubscriptionManager
import app.events.EventBus
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentHairLayoutBinding
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.server.ListSingleton
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.CapturingDialogView
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.alnolix.midaza.widget.unlock.UnlockView
import com.google.android.play.core.integrity.EditStepTypes
import app.editor2.EditorManager
import doodle.MakeupDoodleTool
import event.ContainerTransformEvent
import app.events.model.FaceMeshRequest
import app.events.model.FaceSelectedEvent
import app.events.model.ResetEvent
import app.edit2.FaceEngine
import app.ui.edit.FragmentUtils
import app.geom.IntSize
import app.edit.viewmodel.HairViewModel
import app.edit.viewmodel.ShowBitmapAction
import app.coordinator.CoordinatorHairColorEditFragment
import app.history.UndoRedoController
import app.actions.ActionHandler
import app.graphics.overlay.BitmapUtils
import app.image.DisplayUtils
import app.image.FaceBoundsCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data2.BeautyLayer
import app.data2.ItemState
import app.itemtype.EditLevel
import app.compare.CompareMode
import logging.Logger2
import explore.config.EffectItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.render3.FrameRenderer
import app.animation2.PreviewMatrixAnimator
import event.RequestRenderEvent
import app.editor.GraphicsItemCompareHelper
import app.editor.TouchUtils
import app.locale.LocaleUtils
import app.route.RouteMatcher
import app.route.ActivityExtras
import app.curve.HairEditOptions
import app.callback.LayerSelectionListener
import app.history.graphics.HistoryController
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ProgressViewModel
import app.viewmodel3.ImageEditingViewModel2
import app.container.ContainerMatrixState
import app.gl2.GlTextureInfo
import app.background.ColorCacheHolder
import app.executor.ThreadSchedule
import doodle.BrushMode
import touchmode.DrawMode
import touchmode.GestureMode
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle

/**
 * Acts as the LayerSelectionListener, so capture results reach selectLayer. The flags isAnimating
 * and isBusy gate back handling and focus changes while panel or container animations run.
 */
class HairFragment : BaseEditFragment4<FragmentHairLayoutBinding>(), LayerSelectionListener {

    /**
     * Scoped to this fragment, so the hair state lives only as long as this screen; the other
     * three view models are shared with the host activity.
     */
    @get:JvmName("getHairViewModelValue") private val hairViewModel: HairViewModel by viewModels()

    @get:JvmName("getRewardViewModelValue") private val rewardViewModel: ImageEditingViewModel2 by activityViewModels()

    val unlockViewModel: CoordinatorViewModel2 by activityViewModels()

    val editViewModel: ProgressViewModel by activityViewModels()

    var hairAdapter: EditFragmentPagerAdapter? = null

    /**
     * Used as the duration of both panel slides in slideInPanels, so the incoming and outgoing
     * panels finish together.
     */
    private val animDuration = 450L

    /**
     * Level1 is the tab view and Level2 is erase mode. handleBackAction and updateGuideVisibility
     * read it, and exitEraseMode sets it back to Level1 and pushes it to the view model.
     */
    var editLevel: EditLevel = EditLevel.Level1
    /**
     * A process-wide singleton. initView gives it a fresh HistoryController session on every view
     * creation, and onDestroyView clears and stops it and drops its listener.
     */
    val undoManager = UndoRedoController.getInstance()


    /**
     * Read once when the fragment object is constructed. updateEraserBrushState reads the dominant
     * colour again at call time instead.
     */
    val activeColor = ColorCacheHolder.getInstance().dominantColor
    /**
     * The !! throws during construction if the application context has not been set yet.
     */
    val inactiveColor = AppApplication.appContext!!.getColor(R.color.text_primary_alpha)

    val fragmentHolder = FragmentHolder(this)

    /**
     * Set to true as soon as slideInPanels starts; handleBackAction does nothing while it is true.
     */
    var isAnimating = false
    /**
     * True while a ContainerTransformEvent animation runs. handleBackAction, allowBack and
     * onFocusChanged all bail out while it is set.
     */
    var isBusy = false

    /**
     * Returns a preview transform, not a colour. The face area is the bitmap width by
     * FaceEngine.calculate(dp_143, false), boxed by FaceBoundsCalculator at the container's scale,
     * then turned by PreviewMatrixAnimator.computeTransform into the FloatArray for the current
     * container.
     */
    override fun getStartColor(): FloatArray {
        val bitmapSize = FaceEngine.getInstance().bitmapSize
        val container = EditorManager.getInstance(AppApplication.appContext).containerItem
        val scale = container.getScale()
        val size = FaceEngine.getInstance().calculate(
            hostActivity().resources.getDimension(R.dimen.dp_143),
            false
        )

        val faceSize = IntSize(
            bitmapSize.width,
            size
        )
        val bounds = FaceBoundsCalculator.compute(faceSize, scale)
        return PreviewMatrixAnimator.computeTransform(
            faceSize.width,
            faceSize.height,
            bounds,
            EditorManager.getInstance(AppApplication.appContext).containerItem
        )
    }

    /**
     * Always the bleach height, whatever mode the panel is in.
     */
    override fun getBottomDimen(): Int {
        return R.dimen.hair_bleach_height
    }

    /**
     * Same steps as getStartColor, except that calculate gets true. hidePanel sends this array as
     * the target transform of its FaceMeshRequest.
     */
    override fun getEndColor(): FloatArray {
        val bitmapSize = FaceEngine.getInstance().bitmapSize
        val scale = EditorManager.getInstance(AppApplication.appContext).containerItem.getScale()
        val bleachHeight = FaceEngine.getInstance().calculate(
            hostActivity().resources.getDimension(R.dimen.dp_143),
            true
        )

        val faceSize = IntSize(
            bitmapSize.width,
            bleachHeight
        )
        val bounds = FaceBoundsCalculator.compute(faceSize, scale)
        return PreviewMatrixAnimator.computeTransform(
            faceSize.width,
            faceSize.height,
            bounds,
            EditorManager.getInstance(AppApplication.appContext).containerItem
        )
    }

    /**
     * The item id to select inside the routed tab. It is kept until consumePendingItem clicks it,
     * and it is cleared when the route cannot be applied and in onDestroyView.
     */
    var pendingItemKey: String? = null


    // A route selects a tab by index; ["manual", item] additionally selects an item inside it.
    override fun matchesPrimary(routeSegments: List<String>): Boolean {
        // A null result means the route is not for this screen, and false is returned without
        // touching pendingItemKey.
        val tabIndex = ActivityExtras.matchCondition(9, routeSegments)
        if (tabIndex != null) {
            // Example: segments ["manual", "x"] set the key to RouteMatcher.manualItems at the
            // normalized "x", which is null when the map has no entry; any other shape of segments
            // sets null.
            pendingItemKey = if (routeSegments.size == 2 &&
                ActivityExtras.normalizeSegment(routeSegments[0]) == "manual"
            ) {
                val secondParam = ActivityExtras.normalizeSegment(routeSegments[1])
                RouteMatcher.manualItems[secondParam]
            } else {
                null
            }
            val adapter = hairAdapter
            // Before the tabs exist the adapter is null, so the route is not taken: the key is
            // cleared and false is returned.
            if (adapter != null) {
                val size = adapter.pageClasses.size
                // An index outside the adapter's pages also falls through to clearing the key and
                // returning false.
                if (tabIndex >= 0 && tabIndex < size) {
                    currentPosition = tabIndex
                    // The page jumps without smooth scrolling, and only when it differs, to avoid
                    // a redundant page change.
                    if (binding.hairPager.currentItem != tabIndex) {
                        binding.hairPager.setCurrentItem(tabIndex, false)
                    }
                    if (pendingItemKey == null) {
                        return true
                    }
                    // The child page may not be created yet right after the jump, so the item
                    // selection is polled instead of done right away.
                    retryScrollToTarget(0)
                    return true
                }
            }
            pendingItemKey = null
        }
        return false
    }

    /**
     * Only checks the route, with no side effects, unlike matchesPrimary.
     */
    override fun matchesDetail(routeSegments: List<String>): Boolean {
        return ActivityExtras.matchCondition(9, routeSegments) != null
    }

    /**
     * Returns true only when the pending item was found and clicked. Otherwise the key is kept so
     * a later retry can try again.
     */
    fun consumePendingItem(): Boolean {
        val itemKey = pendingItemKey ?: return false
        val rawTag = "f1"
        // Looks up the child page under the tag "f1". While that page is not attached as a
        // HairEditFragment, false is returned.
        val capturedFragment =
            childFragmentManager.findFragmentByTag(rawTag) as? HairEditFragment ?: return false

        // TextUtils.equals treats two nulls as equal, so an item with a null id never matches a
        // non-null key; a missing item gives -1.
        val targetIndex = capturedFragment.adapter.items.indexOfFirst {
            TextUtils.equals(it.id, itemKey)
        }
        return if (targetIndex < 0 || !capturedFragment.handleItemClick(targetIndex)) {
            false
        } else {
            pendingItemKey = null
            true
        }
    }

    /**
     * The selected tab index, set from the route or the "targetPosition" argument in initView and
     * from matchesPrimary.
     */
    var currentPosition = 0

    /** The hair tabs take taps (off until the original texture is in). */
    fun setMenuEnabled(enabled: Boolean) {
        binding.textTabLayout.isEnabled = enabled
    }
    /**
     * Each call tries once right away, then posts DelayedPageTask 100 ms later with this attempt
     * number. Nothing is posted once the key is gone, the item was consumed, or attempt has
     * reached 20.
     */
    fun retryScrollToTarget(attempt: Int) {
        if (pendingItemKey == null || consumePendingItem() || attempt >= 20) {
            return
        }
        // Takes the binding at call time, so the posted task is bound to the current view's pager.
        val binding = binding
        binding.hairPager.postDelayed(
            DelayedPageTask(this@HairFragment, attempt),
            100L
        )
    }

    /**
     * Only ever turns badges on; nothing here clears them. Called when face detection reports
     * success.
     */
    fun updateTabRedDots() {
        val currentType = getHairViewModel().hairEditType

        // Example: "hairline" sets the hairstyle badge. The effect badge then also lights up if
        // isHairstyleType is true for the same type.
        when (currentType) {
            "hairpart", "hairsmooth", "hairvoluminous", "hairline" -> {
                getHairViewModel().tabState.hairstyleBadge.setValue(true)
            }
        }

        if (getHairViewModel().isHairstyleType()) {
            getHairViewModel().tabState.effectBadge.setValue(true)
        }

        // The colour badge is set for colour-effect types and for "chunyin"; every other type
        // returns here.
        if (!getHairViewModel().isColorEffectType() && getHairViewModel().hairEditType != "chunyin") {
            return
        }
        getHairViewModel().tabState.colorBadge.setValue(true)
    }


    /**
     * Runs both slides at once: panelIn rises from 85 dp below to its place while fading through
     * its update listener, and panelOut drops by 85 dp and is hidden when its animation ends.
     * Loading is shown and isAnimating is set before either starts.
     */
    fun slideInPanels(panelIn: ViewGroup, panelOut: ViewGroup) {
        setLoading(true)


        isAnimating = true

        // Converted with the current context's density at each call, so the distance is the same
        // in dp on every screen.
        val slideDistance = DisplayUtils.dpToPx(hostContext(), 85f).toFloat()

        ObjectAnimator.ofFloat(
            panelIn,
            View.TRANSLATION_Y,
            slideDistance,
            0f
        ).apply {
            addUpdateListener(AlphaAnimatorUpdateListener(panelIn))
            addListener(AnimationVisibilityListener(panelIn, this@HairFragment))
            duration = animDuration
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }

        ObjectAnimator.ofFloat(
            panelOut,
            View.TRANSLATION_Y,
            0f,
            DisplayUtils.dpToPx(hostContext(), 85f).toFloat()
        ).apply {
            duration = animDuration
            interpolator = AccelerateDecelerateInterpolator()
            addListener(HideOnAnimationEndListener2(panelOut))
            addUpdateListener(AlphaAnimationListener(panelOut))
            start()
        }
    }

    /**
     * Leaves erase mode. It stops the undo session, posts panel heights for the non-colour layout,
     * and, when the tab state asks for an unlock, either hides the reward layer or publishes an
     * unlock request. Then it slides the pager back in and the eraser layout out, clears the draw
     * mode, shows the bottom menu, posts a reset and returns to Level1.
     */
    fun exitEraseMode() {
        undoManager.stopSession()
        updateBrushSize(false)
        if (getHairViewModel().tabState.needsUnlock.value == true) {
            getHairViewModel()
            // Builds an EffectItem for "chunyin" so the unlock check and the unlock request use
            // its name, type and unlock type.
            val hairItem = EffectItem()
            hairItem.name = "chunyin"
            hairItem.type = 3
            hairItem.hairEditType = "chunyin"
            // Pro subscribers and an already unlocked "chunyin" need no unlock UI, so only the
            // reward layer is hidden.
            if (SubscriptionManager.getInstance(hostContext()).isPro() ||
                getHairViewModel().isUnlocked(hairItem.hairEditType)
            ) {
                getRewardViewModel().hideLayerAnimated()
            } else {
                val coordinatorViewModel = getRewardViewModel()
                val unlockType = hairItem.getUnlockType()
                val itemName = hairItem.name
                // Falls back to an empty title when the item has no text for the current language.
                val title = hairItem.findText(LocaleUtils.getCurrentLanguage())?.title ?: ""
                // Unlock type 1 gets the item title with the try-once subtitle and text colour -1.
                // Every other type gets the unlock and free texts with a white text colour. Both
                // styles use a dp_8 corner radius.
                val buttonStyle = if (hairItem.getUnlockType() == 1) {
                    val backgroundColors = intArrayOf(Color.parseColor("#A6CA54"), Color.parseColor("#A6CA54"))
                    val borderColors = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF"))
                    val subTitle = LocaleUtils.getStringById(R.string.unlock_try_once)
                    val radius = AppApplication.appContext!!.resources.getDimension(R.dimen.dp_8)
                    UnlockStyle(title, subTitle, radius, -1, backgroundColors, borderColors)
                } else {
                    val backgroundColors = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"))
                    val borderColors = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF"))
                    val unlockText = LocaleUtils.getStringById(R.string.unlock)
                    val freeText = LocaleUtils.getStringById(R.string.free_lock)
                    val radius = AppApplication.appContext!!.resources.getDimension(R.dimen.dp_8)
                    val textColor = Color.parseColor("#FFFFFF")
                    UnlockStyle(unlockText, freeText, radius, textColor, backgroundColors, borderColors)
                }
                coordinatorViewModel.setMenuItem(
                    RequestUnLockInfo(
                        unlockType,
                        itemName,
                        itemName,
                        itemName,
                        9,
                        "R_REWARDED_UNLOCK_AIHAIRCOLOR",
                        buttonStyle
                    )
                )
            }
        }
        // The pager comes back and the erase layout leaves; this also sets isAnimating and shows
        // loading.
        slideInPanels(binding.hairPager, binding.blushEraserEditLayout)
        // Drawing is switched off before the bottom menu returns, so touches on the image no
        // longer paint.
        enterMakeUpMode(DrawMode.None)
        unlockViewModel.launchShowCoordinatePage(CoordinatorHairColorEditFragment::class.java)
        animateBottomMenu(true, null)
        EventBus.getInstance().post(ResetEvent(EditStepTypes.j))
        getRewardViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
        // The level is set locally first, then pushed to the view model, and then the guide and
        // tabs are faded to match Level1.
        editLevel = EditLevel.Level1
        getHairViewModel().setLevel(editLevel)
        updateGuideVisibility()
        unlockViewModel.launchShowCoordinatePage(CoordinatorHairColorEditFragment::class.java)
    }


    fun getPreviewViewModel(): ProgressViewModel {
        return editViewModel
    }

    fun getHairViewModel(): HairViewModel {
        return hairViewModel
    }

    /** Sets the hair process's running flag (BribeVel is this page's word for the cloud process). */
    fun resumeBribeVel(processing: Boolean) = getHairViewModel().setProcessing(processing)

    fun getRewardViewModel(): ImageEditingViewModel2 {
        return rewardViewModel
    }

    /**
     * Runs when the hair job completes. It snaps the bottom menu to its default and then hides it,
     * sets progress to 0 and intensity to -1, posts a reset, hides the colour coordinator page,
     * clears the processing flag, posts the panel heights and hides the content container.
     */
    fun enterHairEdit() {
        resetBottomMenuToDefault()
        animateBottomMenu(false, null)
        // Progress and intensity are reset before the panel moves, so observers of the preview
        // state see a clean start.
        getPreviewViewModel().uiState.progressLiveData.setValue(0f)
        getPreviewViewModel().uiState.intensityLiveData.setValue(-1f)
        EventBus.getInstance().post(ResetEvent(EditStepTypes.b))
        unlockViewModel.hideCoordinatePage(CoordinatorHairColorEditFragment::class.java)
        resumeBribeVel(false)
        hidePanel()
        BaseEditFragment4.postVisibility(
            this,
            binding.contentContainer,
            false
        )
    }

    /**
     * Highlights the chosen tool in the theme colour and the other in white. It then tells the
     * current doodle tool which mode to draw in; if the active shape handler is not a
     * MakeupDoodleTool, only the colours change.
     */
    fun updateEraserBrushState(isEraserSelected: Boolean) {
        val themeColor = ColorCacheHolder.getInstance().dominantColor
        val bindingView = binding

        if (isEraserSelected) {
            bindingView.iconEraser.setColorFilter(themeColor)
            bindingView.textEraser.setTextColor(themeColor)
            bindingView.iconBrush.setColorFilter(Color.WHITE)
            bindingView.textBrush.setTextColor(Color.WHITE)
        } else {
            bindingView.iconEraser.setColorFilter(Color.WHITE)
            bindingView.textEraser.setTextColor(Color.WHITE)
            bindingView.iconBrush.setColorFilter(themeColor)
            bindingView.textBrush.setTextColor(themeColor)
        }

        // 2 = eraser, 1 = brush
        val targetBrushState = if (isEraserSelected) 2 else 1

        val handler = GLTouchManager.getInstance().doodleCallback.shape
        if (handler is MakeupDoodleTool) {
            handler.canvasHelper.drawCount = targetBrushState
        }
    }


    /**
     * Switches the GL touch mode and installs a MakeUp doodle with a real-time brush at alpha 0.1.
     * The old tool is first put back to brush mode (1). The handler is read again after
     * applyDoodleOperation, so the mask goes to the new tool; a missing hair colour state gives it
     * a null bitmap.
     */
    fun enterMakeUpMode(newMode: DrawMode) {
        val oldHandler = GLTouchManager.getInstance().doodleCallback.shape
        if (oldHandler is MakeupDoodleTool) {
            val h = oldHandler.canvasHelper
            h.drawCount = 1
        }
        GLTouchManager.getInstance().setMode(newMode)
        GLTouchManager.getInstance().applyDoodleOperation(
            GestureMode.MakeUp,
            ShapeTouchHandler.ShapeParams().apply {
                enabled = true
                active = true
                style.alpha = 0.1f
                style.style = BrushMode.Realtime
            }
        )
        val newHandler = GLTouchManager.getInstance().doodleCallback.shape
        if (newHandler is MakeupDoodleTool) {
            val state = getHairViewModel().getHairColorState()
            newHandler.setBitmap(state?.maskBitmap)
        }

    }

    /**
     * Animates the operation menu's bottom margin between 0 and 45 dp: 300 ms to show, 200 ms to
     * hide. When the menu is already at the target, it returns early and the given listener is
     * never called.
     */
    fun animateBottomMenu(show: Boolean, listener: android.animation.Animator.AnimatorListener?) {
        val bottomMenuView = hostActivity().findViewById<LayoutOperationMenuView>(R.id.edit_operation_menu)
        val targetMargin = DisplayUtils.dpToPx(hostContext(), 45.0f)
        val layoutParams = bottomMenuView.layoutParams as ConstraintLayout.LayoutParams
        val currentMargin = layoutParams.bottomMargin

        // Example: showing with a margin of 0 goes ahead, while showing with a margin already at
        // or above 45 dp returns at once.
        if ((currentMargin <= 0 && !show) || (currentMargin >= targetMargin && show)) return

        val animator = if (show) {
            // Always starts from 0 when showing, even if the margin currently sits part way up.
            ValueAnimator.ofFloat(0f, targetMargin.toFloat())
        } else {
            ValueAnimator.ofFloat(targetMargin.toFloat(), 0f)
        }

        // Each animated value goes to LayoutMarginAnimatorListener together with the menu's layout
        // params and view.
        animator.addUpdateListener(
            LayoutMarginAnimatorListener(
                layoutParams,
                this@HairFragment,
                bottomMenuView
            )
        )
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.duration = if (show) 300L else 200L
        animator.start()
    }


    private fun onCancelClicked() {
    }

    private fun onApplyClicked() {
    }

    /**
     * Updates that arrive after the view is destroyed are ignored, because the binding would no
     * longer be valid.
     */
    private fun onLevelChanged(level: Int?) {
        if (view == null) return
        BaseEditFragment4.postVisibility(this, binding.contentContainer, false)
    }

    /**
     * Running shows loading, Completed switches to the hair edit layout and Success hides loading.
     * Preparing and InProgress leave the UI as it is.
     */
    private fun onStateChanged(state: HairViewModel.JobState) {
        when (state) {
            HairViewModel.JobState.Running -> {
                setLoading(true)
            }

            HairViewModel.JobState.Preparing -> {
            }

            HairViewModel.JobState.InProgress -> {
            }

            HairViewModel.JobState.Completed -> {
                enterHairEdit()
            }

            HairViewModel.JobState.Success -> {
                setLoading(false)
            }
        }
    }

    private fun onPreviewChanged(value: Int?) {

    }

    /**
     * Only a successful detection updates the tab badges; false does nothing.
     */
    private fun onDetectStateChanged(detected: Boolean) {
        if (detected) {
            updateTabRedDots()
        }
    }

    /**
     * The touch state decides which panel height is posted; true selects the bleach height as the
     * first height.
     */
    private fun onBleachStateChanged(isBleach: Boolean) {
        updateBrushSize(isBleach)
    }


    private fun onMenuChanged(it: RequestUnLockInfo?) {
        // CoordinatorFragment shows the unlock view of this request; the hair panel makes way for it.
        unlockViewModel.hideCoordinatePage(CoordinatorHairColorEditFragment::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Each view creation starts a new history session, so undo steps do not carry over from a
        // destroyed view.
        undoManager.editSession = HistoryController()
        // Observers and click handlers are set up on every view creation, including a recreated
        // fragment; resets, the texture build and model loading run only on a fresh start.
        run {
            val activity = hostActivity() as? ImageEditActivity
            val routeResult = activity?.routeState?.value()
            // When the activity's route points at node 9, its detail segments choose the tab.
            // Otherwise, or when they give no index, the "targetPosition" argument is used, and
            // then 0.
            val targetPos = if (routeResult != null && routeResult.primaryNodeId == 9) {
                ActivityExtras.matchCondition(9, routeResult.detailSegments) ?: arguments?.getInt("targetPosition", 0) ?: 0
            } else {
                arguments?.getInt("targetPosition", 0) ?: 0
            }
            currentPosition = targetPos

            if (savedInstanceState == null) setLoading(true)
            if (savedInstanceState == null) EventBus.getInstance().post(ResetEvent(EditStepTypes.j))
            val hairModel = getHairViewModel()
            val lifecycleObserver = hairModel.repository.lifecycleObserver
            // The observer is added to the fragment lifecycle rather than the view lifecycle, and
            // it reports back to the hair view model.
            lifecycle.addObserver(lifecycleObserver)
            lifecycleObserver.callback = hairModel
            // The hair tabs are set up once the original photo is in as a texture (uploaded on the GL thread).
            hairModel.stateFlowHolder.textureLiveData.observe(viewLifecycleOwner) { FragmentCallbackRouter(this@HairFragment, 1)(it) }
            if (savedInstanceState == null) hairModel.viewModelScope.launch { app.edit.viewmodel.BuildOriginalTextureStep(AppApplication.appContext!!, hairModel)(this) }
            // Wraps a click action so that it runs only when at least 450 ms have passed since the
            // last accepted click anywhere that uses ClickUtils.lastClickTime. Example: clicks at
            // 1000, 1300 and 1460 ms run, are dropped, and run.
            val throttled = { action: () -> Unit ->
                View.OnClickListener {
                    val now = System.currentTimeMillis()
                    if (Math.abs(now - ClickUtils.lastClickTime) >= 450L) {
                        ClickUtils.lastClickTime = now
                        action()
                    }
                }
            }
            binding.ivBtnCancel.setOnClickListener(throttled { onCancelClicked() })
            binding.ivBtnApply.setOnClickListener(throttled { onApplyClicked() })
            // The brush and eraser toggles are not throttled, so they switch on every tap.
            binding.layoutBrush.setOnClickListener { updateEraserBrushState(false) }
            binding.layoutEraser.setOnClickListener { updateEraserBrushState(true) }

            // The view model keeps a reference to this fragment so it can call back into it.
            getHairViewModel().view = this@HairFragment
            getHairViewModel().liveData.observe(viewLifecycleOwner, ::onLevelChanged)
            getHairViewModel().liveData2.observe(viewLifecycleOwner, ::onStateChanged)
            // Collected in the fragment's lifecycle scope, so collection stops when the fragment
            // is destroyed.
            lifecycleScope.launch {
                hairProcessingStateCoroutine()
            }
            getHairViewModel().tabState.detectState.observe(viewLifecycleOwner, ::onDetectStateChanged)
            lifecycleScope.launch {
                getPreviewViewModel().collectSubscribeFlow()
            }
            getHairViewModel().tabState.touchState.observe(viewLifecycleOwner, ::onBleachStateChanged)
            // The colour coordinator's erase control opens erase mode.
            getPreviewViewModel().uiState.visibleEvent.observe(viewLifecycleOwner, HairLevelObserver(this))
            // Touch and drawing are turned on for the shared GL touch manager; onDestroyView turns
            // the doodle gesture off again.
            GLTouchManager.getInstance().setTouchEnabled(true)
            GLTouchManager.getInstance().setDrawableEnabled(true)
            getRewardViewModel().menuItemState.observe(viewLifecycleOwner, ::onMenuChanged)
        }
        // Only on a fresh start: these resets and the model load would discard state that a
        // recreated fragment still holds.
        if (savedInstanceState == null) {
            getRewardViewModel().resetPanel()
            ContainerMatrixState.resetContainerState()
            getHairViewModel().resetRetouch()

            val viewModel = getHairViewModel()
            val appContext = AppApplication.appContext
            // Launched in the view model scope, so the load keeps running across a view recreation
            // for as long as the view model lives.
            viewModel.viewModelScope.launch {
                viewModel.loadModel(appContext!!)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentHairLayoutBinding {
        // Inflated without a parent and not attached; the base class places the root view.
        return FragmentHairLayoutBinding.inflate(inflater, null, false)
    }

    /**
     * While AiHairProcessingFragment is in the activity, back is consumed and nothing else
     * happens. An invalid activity goes straight to the default handling.
     */
    override fun onBackPressed(): Boolean {
        if (PermissionUtils.isActivityInvalid(hostActivity())) {
            return super.onBackPressed()
        }
        if (FragmentUtils.find(
                hostActivity(),
                AiHairProcessingFragment::class.java
            ) != null
        ) {
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Once the screen starts leaving, all input is blocked.
     */
    override fun isInputBlocked(): Boolean {
        return getHairViewModel().isLeaving
    }

    /**
     * Returns null while the fragment is not added, so no touches reach the renderer during attach
     * or detach.
     */
    override fun getTouchHandler(): FrameRenderer? {
        if (isAdded) {
            return getHairViewModel().renderer
        }
        return null
    }

    /**
     * The undo/redo controller doubles as the overlay menu's action handler.
     */
    override fun getOverlayMenu(): ActionHandler? {
        return undoManager
    }

    /**
     * Posts the panel height for the current mode (bleach or normal), dp_143 for both other
     * heights, and getEndColor as the target transform, animated over 200 ms.
     */
    override fun hidePanel() {
        val height = (if (getHairViewModel().tabState.isBleachMode.value == true) {
            resources.getDimension(R.dimen.hair_bleach_height)
        } else {
            resources.getDimension(R.dimen.hair_normal_height)
        }).toInt()

        val bleachHeight = resources.getDimension(R.dimen.dp_143).toInt()
        EventBus.getInstance().post(
            FaceMeshRequest(false, height, bleachHeight, bleachHeight, getEndColor(), 200L)
        )
    }

    /**
     * Posts a FaceMeshRequest with two panel heights. h1 is the height for the given mode and h2
     * is the height for the other mode. Example: true gives h1 the bleach height and h2 the normal
     * height.
     */
    fun updateBrushSize(isHairColorType: Boolean) {
        val h1 = (if (isHairColorType) {
            resources.getDimension(R.dimen.hair_bleach_height)
        } else {
            resources.getDimension(R.dimen.hair_normal_height)
        }).toInt()
        val h2 = (if (!isHairColorType) {
            resources.getDimension(R.dimen.hair_bleach_height)
        } else {
            resources.getDimension(R.dimen.hair_normal_height)
        }).toInt()
        val item = EditorManager.getInstance(AppApplication.appContext).containerItem

        // The transform is computed from h2. If the face height or bitmap width is not positive,
        // the container's current offsets and zoom are sent, so the view does not move.
        val faceHeight = FaceEngine.getInstance().calculate(h2.toFloat(), false)
        val size = FaceEngine.getInstance().bitmapSize
        val floatsList = if (faceHeight > 0 && size.width > 0) {
            val faceSize = IntSize(
                size.width,
                faceHeight
            )
            val bounds = FaceBoundsCalculator.compute(faceSize, item.getScale())
            PreviewMatrixAnimator.computeTransform(faceSize.width, faceSize.height, bounds, item)
        } else {
            floatArrayOf(item.offsetX, item.offsetY, item.zoom)
        }

        EventBus.getInstance().post(
            FaceMeshRequest(h1, h2, true, floatsList)
        )
    }

    /**
     * Back is ignored while panels animate, while the capture dialog shows, or while a container
     * animation runs. Level1 starts leaving the screen: isLeaving then blocks input and further
     * back presses. Level2 ends the current stroke, resets the edit session, redraws and leaves
     * erase mode.
     */
    fun handleBackAction() {

        if (isAnimating) return

        val capturingView =
            hostActivity().findViewById<CapturingDialogView>(R.id.layout_capturing)
        if (capturingView != null && capturingView.isShowing()) {
            return
        }
        if (isBusy) return
        when (editLevel) {
            EditLevel.Level1 -> {
                getHairViewModel().isLeaving = true
                getHairViewModel().markPaused()
                ContainerMatrixState.resetContainerState()
            }

            EditLevel.Level2 -> {

                val handler = GLTouchManager.getInstance().doodleCallback.shape
                if (handler is MakeupDoodleTool) {
                    handler.onEnd()
                }
                val session = undoManager.editSession
                // The session is reset before exitEraseMode stops it.
                session?.reset()
                EventBus.getInstance().post(RequestRenderEvent(true))
                exitEraseMode()
            }

            else -> {}
        }
    }

    /**
     * Always returns true, so the system never handles back itself. The action runs only when
     * loading is hidden, nothing is busy or detecting, 300 ms have passed since the last shared
     * click, and the screen is not already leaving.
     */
    override fun allowBack(): Boolean {
        Logger2.d("performBackPressed", "isDetecting = " + getHairViewModel().isDetecting)
        if (!isLoadingShown() && !isBusy && !getHairViewModel().isDetecting) {
            val currentTimeMillis = System.currentTimeMillis()
            if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
                ClickUtils.lastClickTime = currentTimeMillis
                if (!getHairViewModel().isLeaving) {
                    handleBackAction()
                }
            }
        }
        return true
    }

    /**
     * Holds the failure dialog while it is shown, so at most one is open. Dismissal clears it, and
     * onDestroyView dismisses it.
     */
    private var dialog: MaterialDialog? = null

    /**
     * Runs on the main thread after a cloud failure. CloudErrorHandler gets the first chance, and
     * when it handles the code no dialog appears. Otherwise, if the activity is valid and no
     * dialog is open, a non-cancelable dialog offers a retry of this hair edit type, or cancel,
     * which runs handleBackAction.
     */
    fun onBribeVelFailed(hairEditType: String, taskType: String, errorCode: Int, info: PromptInfo?) {
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (CloudErrorHandler().handleCloudError(taskType, hostActivity(), errorCode, info)) {
                return@launch
            }
            val activity = hostActivity()
            if (!PermissionUtils.isActivityInvalid(hostActivity())) {
                val current = dialog
                if (current == null || !current.isShowing) {
                    val failDialog = MaterialDialog(activity)
                    failDialog.cornerRadius(res = R.dimen.dp_8)
                    failDialog.message(R.string.remove_failed_msg)
                    failDialog.positiveButton(R.string.network_retry)
                    failDialog.cancelable(false)
                    failDialog.positiveButton { getHairViewModel().retryProcess(hairEditType) }
                    failDialog.negativeButton(R.string.cancel) { handleBackAction() }
                    failDialog.onDismiss { dialog = null }
                    dialog = failDialog
                    // The button colours and the bold retry label are set before show, so the
                    // dialog first appears already styled.
                    val positiveButton = failDialog.getActionButton(WhichButton.POSITIVE)
                    val negativeButton = failDialog.getActionButton(WhichButton.NEGATIVE)
                    positiveButton.updateTextColor(
                        ContextCompat.getColor(failDialog.context, R.color.dialog_btn_black)
                    )
                    negativeButton.updateTextColor(
                        ContextCompat.getColor(failDialog.context, R.color.dialog_btn_black)
                    )
                    positiveButton.setTypeface(positiveButton.typeface, Typeface.BOLD)
                    failDialog.show()
                }
            }
        }
    }

    /**
     * Ignored while leaving or busy. When the compare helper is already in the requested state, it
     * only logs; otherwise it switches the compare view using the undo controller's textures 1 and
     * 0. A redraw is requested in both cases.
     */
    override fun onFocusChanged(state: Boolean) {
        if (getHairViewModel().isLeaving ||
            isBusy
        ) return
        val renderer = getHairViewModel().renderer
        if (GraphicsItemCompareHelper.getInstance().enabled == state) {
            Logger2.d("CutoutController", "onTouchOriginal: $state skip------ ")
        } else {
            Logger2.logValue("onTouchOriginal: ", "CutoutController", state)

            val scene1 = renderer.getContainerItem4()
            val baseTextureMain = UndoRedoController.getInstance().getTextureInfo(1)
            val baseTextureSub = UndoRedoController.getInstance().getTextureInfo(0)

            GraphicsItemCompareHelper.getInstance()
                .setGridAlignment(scene1, state, baseTextureMain, baseTextureSub)
        }

        EventBus.getInstance().post(RequestRenderEvent(true))
    }

    /**
     * 重置样式
     */
    fun resetBottomMenuToDefault() {

        val bottomMenuView = hostActivity().findViewById<LayoutOperationMenuView>(R.id.edit_operation_menu)
        val unlockView = hostActivity().findViewById<UnlockView>(R.id.unlock_view)
        val layoutParams = bottomMenuView?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        layoutParams.bottomMargin = 0
        unlockView?.translationY = 0f
        bottomMenuView?.requestLayout()
        getHairViewModel().viewModelScope.launch {
            getPreviewViewModel().uiState.actionFlow.emit(0)
        }
    }

    /**
     * In Level2 the guide name fades in and the tabs fade out; in any other level it is the
     * reverse.
     */
    fun updateGuideVisibility() {
        val isLevel2 = editLevel == EditLevel.Level2
        ViewVisibilityUtils.fadeView(
            binding.tvGuideName, isLevel2
        )
        ViewVisibilityUtils.fadeView(binding.textTabLayout, !isLevel2)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceSelectedEvent) {
        // Events already handled, or arriving while leaving or detached, are skipped.
        if (getHairViewModel().isLeaving ||
            !isAdded ||
            event.handled
        ) return

        val hairViewModel = getHairViewModel()
        // The selected face index is stored in currentFaceIndex, and selectLayer later uses it as
        // the layer order.
        hairViewModel.currentFaceIndex = event.faceIndex
        // A newly selected face starts from intensity 0.6 and opacity 0.7, whatever values were
        // used for the previous face.
        hairViewModel.intensity = 0.6f
        hairViewModel.opacity = 0.7f
        EventBus.getInstance().post(RequestRenderEvent(false))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContainerTransformEvent) {
        // Animates the container from its current transform to the event's values. contentEquals
        // compares element by element, so identical values start nothing and do not set
        // transformDone.
        if (getHairViewModel().isLeaving || !isAdded) return
        val target = event.values
        val item = EditorManager.getInstance(AppApplication.appContext).containerItem
        if (!target.contentEquals(item.getTransformValues())) {
            // isBusy and loading stay set until onAnimationEnd, which blocks back and focus
            // handling during the move.
            isBusy = true
            setLoading(true)
            PreviewMatrixAnimator.animateMatrixReset(
                item,
                item.getTransformValues(),
                target,
                object : AnimationEndCallback {
                    override fun onAnimationBegin() {
                    }

                    override fun onAnimationEnd() {
                        isBusy = false
                        setLoading(false)
                        // A silent transform clears the busy state but does not set transformDone.
                        if (event.silent) {
                            return
                        }
                        getHairViewModel().tabState.transformDone.setValue(true)
                    }

                    override fun onProgressChanged() {
                        EventBus.getInstance().post(RequestRenderEvent(false))
                    }
                })
        }
    }

    override fun selectLayer(layer: Pair<*, *>?, isPaint: Boolean, isUI: Boolean) {
        // The capture listener's result: the saved file path and its bitmap.
        @Suppress("UNCHECKED_CAST") val result = layer as Pair<String, Bitmap>?
        val resetType = EditStepTypes.j
        // Nothing is recorded once the view is gone, including the loading reset at the end.
        if (view == null) return
        if (isUI) {
            // Only "hairline" marks the preview as a success; every other type passes false.
            getPreviewViewModel().setSuccess(getHairViewModel().hairEditType == "hairline")
        }
        val viewModel = getHairViewModel()

        val currentType = viewModel.hairEditType
        // For these four types the image item's opacity type is set to 3 before the history step
        // is written.
        val should = currentType == "chunjin" ||
                currentType == "mihui" ||
                currentType == "jinzong" ||
                currentType == "tiaoran"

        if (should) {
            val texture = EditorManager.getInstance(AppApplication.appContext).containerItem.getImageItem()
            texture?.opacity?.type = 3
        }

        viewModel.operationHistory.getCurrentStep()

        if (viewModel.hairEditType != "chunyin") {
            TouchUtils.performEditAction(9)
        }

        // Only a painted result with a file path and bitmap changes the image. The live container
        // gets the new path and shows the bitmap off the main thread. A copy of the container gets
        // the same path, the current transform, a new texture info and the bitmap's size for
        // width, height and view size.
        if (isPaint && result != null) {
            val item = ContainerHelper.getContainerItem()
            item.getImageItem().assetPath = result.first
            ThreadSchedule.runOnThread { ShowBitmapAction(item, result).invoke() }
            val path = result.first
            val bitmap = result.second
            val baseItem = EditorManager.getInstance(AppApplication.appContext).containerItem
            val currentContainer = baseItem.copy()
            currentContainer.getImageItem().assetPath = path
            EditorManager.getInstance(AppApplication.appContext).containerItem.getTransform()
                .let { currentContainer.setTransform(it[0], it[1], it[2]) }
            currentContainer.getImageItem().mTextureInfo = GlTextureInfo()
            currentContainer.getImageItem().width = bitmap.width
            currentContainer.getImageItem().height = bitmap.height
            currentContainer.width = currentContainer.getImageItem().width
            currentContainer.height = currentContainer.getImageItem().height
            currentContainer.viewWidth = currentContainer.getImageItem().width
            currentContainer.viewHeight = currentContainer.getImageItem().height
            Logger2.logValue(
                "GLGraphicsProvider.containerItem = ",
                "GLGraphicsProvider.containerItem",
                ContainerHelper.getContainerItem().getTransform()
            )

            if (isUI) {
                val top = viewModel.operationHistory.getCurrentStep()
                // The layer takes the current style, intensity and face index (when it is 0 or
                // more). For "chunyin" it inherits overlay and offsets from the BeautyLayer on
                // top.
                val beautyState = BeautyLayer(ContainerHelper.getContainerItem()).apply {
                    styleKey = viewModel.hairEditType
                    if (top is BeautyLayer && viewModel.hairEditType == "chunyin") {
                        this.overlay = top.overlay
                        this.offsetY = top.offsetY
                        this.offsetX = top.offsetX
                    }
                    intensity = viewModel.intensity
                    val defaultOrder = viewModel.currentFaceIndex
                    if (defaultOrder >= 0) {
                        this.order = defaultOrder
                    }
                }

                // Repeated edits of the same face, or any "chunyin" edit over a BeautyLayer,
                // replace the top step instead of adding one. Example: face 0 edited twice gives
                // one step, and then face 1 adds a second.
                if (top is BeautyLayer && (top.order == viewModel.currentFaceIndex || viewModel.hairEditType == "chunyin")) {
                    viewModel.operationHistory.history.replaceCurrent(beautyState)
                } else {
                    viewModel.operationHistory.history.add(beautyState)
                }

                // The ready callback fires at most once per request, because it is cleared right
                // after use.
                viewModel.callback?.onReady()
                viewModel.callback = null

            } else {
                val history = viewModel.operationHistory
                // A non-UI result replaces a BeautyLayer on top and is appended after any other
                // step, storing the copied container.
                if (history.getCurrentStep() is BeautyLayer) {
                    history.history.replaceCurrent(
                        ItemState(
                            resetType,
                            9,
                            currentContainer
                        )
                    )
                } else {
                    history.history.add(
                        ItemState(
                            resetType,
                            9,
                            currentContainer
                        )
                    )
                }
            }

            EventBus.getInstance().post(ResetEvent(resetType))
        }
        // Loading progress is hidden on the main thread, whether or not anything was painted.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            updateLoadingProgress(false, null)
        }
        EventBus.getInstance().post(RequestRenderEvent(true))
    }

    class FragmentHolder(val fragment: HairFragment) {

    }

    /**
     * The super call runs first. Then the route key, bottom menu, undo session, preview progress,
     * dialog, reward menu and colour coordinator page are reset, and the doodle gesture is turned
     * off. Resources are released in the view model scope, the cached bitmap is recycled if valid,
     * every listed effect item is deselected, and the model release is posted to the main thread.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendingItemKey = null

        resetBottomMenuToDefault()
        undoManager.apply {
            // The session is cleared before it is stopped, and the listener is removed so the
            // controller no longer calls into this destroyed view.
            clearSession()
            stopSession()
            listener = null
        }
        getPreviewViewModel().resetProgress()

        dialog?.dismiss()

        getRewardViewModel().let {
            it.setMenuItem(null)
            it.hideLayerAnimated()
        }

        getHairViewModel().viewModelScope.launch {
            getHairViewModel().releaseResources()
        }
        unlockViewModel.hideCoordinatePage(CoordinatorHairColorEditFragment::class.java)

        GLTouchManager.getInstance().applyDoodleOperation(
            GestureMode.None, ShapeTouchHandler.ShapeParams()
        )


        updateLoadingProgress(false, null)

        val viewModel = getHairViewModel()

        val renderer = viewModel.renderer
        // Recycled only when BitmapUtils reports it valid, so an already recycled or missing
        // bitmap is skipped.
        if (BitmapUtils.isValid(renderer.cachedBitmap)) {
            renderer.cachedBitmap!!.recycle()
        }
        // The list is a shared singleton, so clearing selection here also affects other screens
        // that read it.
        val list = ListSingleton.getInstance().items
        if (list.isNotEmpty()) {
            list.forEach { (it as? EffectItem)?.selected = false }
        }
        ThreadSchedule.runOnMain { ModelReleaseAction(viewModel, 1)() }
    }

}
