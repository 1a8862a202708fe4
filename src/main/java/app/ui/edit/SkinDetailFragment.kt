/*
 * Drives a bottom panel for skin texture detail editing, with one tab per texture style and three
 * 0 to 100 sliders bound to the chosen style's parameters. On a fresh start, initView resets the
 * edit records, locks touch, sets the texture model paths and launches the texture init job.
 * showSliders slides the sliders in, and when the slide ends enterAnimationCallback unlocks them,
 * binds the current style and queues pretreatment of the pending bitmap. Leaving uses
 * commitAndExit, which marks the AiSkinViewModel as exiting so repeat calls do nothing, and
 * playExitAnimation, whose slide end removes the fragment. Pro-only parameters with a value above
 * zero raise an unlock request for non-pro users, and pro users have those records cleared.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.editor.GraphicsItemCompareHelper
import app.editor.EventLogger
import app.events.EventBus
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomSkinDetailBinding
import com.alnolix.midaza.utils.AnalyticsTracker
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import app.ui.edit.FragmentUtils
import app.compare.CompareMode
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.geom.IntSize
import app.edit.viewmodel.AiSkinViewModel
import app.edit.viewmodel.RetouchViewModel
import app.edit.viewmodel.SkinDetailPretreatTask
import app.edit.viewmodel.TextureInitJob
import app.background.ColorCacheHolder
import app.viewmodel3.ImageEditingViewModel2
import app.executor.DeferredTaskQueue
import app.widget.bubble.DisplayUtils as BubbleUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.graphics.overlay.BitmapUtils
import app.image.DisplayUtils
import app.image.FaceBoundsCalculator
import app.billing2.SubscriptionManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import logging.Logger2
import app.beauty.algo.SkinTextureManager
import app.animation2.AnimationCallbacks
import app.animation2.PreviewMatrixAnimator
import app.animation2.GoneOnEndCallbackListener
import app.animation2.VisibleOnStartListener
import app.container.EditSession
import app.events.model.FaceMeshRequest
import app.events.model.ParamChangedEvent
import app.curve.TextureStyles
import app.curve.TextureStyles.TextureStyle
import app.skin.ModelPathManager
import app.ui.view.hide
import app.ui.view.isGone
import app.unlock2.UnlockTarget
import app.edit2.EditRecordManager
import app.edit2.EnhanceCache
import app.edit2.FaceEngine

class SkinDetailFragment : BaseEditFragment4<FragmentBottomSkinDetailBinding>() {
    /**
     * Kept so playExitAnimation can skip starting a second fade while one is still running.
     */
    var tabAlphaAnimator: ObjectAnimator? = null

    /**
     * Holds the enter slide so playExitAnimation can strip its listeners and cancel it.
     */
    var sliderAnimator: ObjectAnimator? = null

    /** Set once the first texture style has arrived; style data is loaded only after that. */
    var ready = false

    /**
     * Exposes the parent-scoped RetouchViewModel; the property getter is renamed for the JVM.
     */
    fun getMainViewModel() = mainViewModel

    /** The page is attached and has been shown. */
    val isActive: Boolean get() = isAdded && wasShown

    /**
     * While the page enters or leaves (true), the canvas takes no touches and the sliders stay
     * locked; the enter animation and the end of loading unlock them again.
     */
    fun setEditState(locked: Boolean) {
        GLTouchManager.getInstance().setTouchEnabled(!locked)
        getSeekBars().forEach { it.setTouchAble(!locked) }
    }

    /** Asks the editor for the compare button (shown or not). */
    fun refreshCompareState(show: Boolean) {
        bottomViewModel.requestMenuEvent(CompareMode.JustCompare, show)
    }

    /**
     * Counterpart of playExitAnimation: slides the sliders 40dp up into place. When the slide ends,
     * enterAnimationCallback binds and applies the current style.
     */
    fun showSliders() {
        val sliderContainer = binding.sliderContainer
        val offset = DisplayUtils.dp2px(hostContext(), 40f).toFloat()
        val slideAnimator = ObjectAnimator.ofFloat(sliderContainer, View.TRANSLATION_Y, offset, 0f)
        slideAnimator.duration = DEFAULT_ANIM_DURATION
        slideAnimator.interpolator = AccelerateDecelerateInterpolator()
        slideAnimator.addListener(VisibleOnStartListener(sliderContainer, enterAnimationCallback))
        slideAnimator.start()
        sliderAnimator = slideAnimator
    }

    /**
     * Scoped to the parent fragment, so this panel and its parent share one RetouchViewModel,
     * including its lock, its pending originalBitmap and its animating flag.
     */
    @get:JvmName("getMainViewModelValue") val mainViewModel by viewModels<RetouchViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Scoped to this fragment; it holds the isExiting flag, the style repository and the LiveData
     * that initView observes.
     */
    val skinViewModel by viewModels<AiSkinViewModel>()

    /**
     * Activity-scoped, so the compare button, hideLayer and setMenuItem reach the shared editing
     * screen.
     */
    private val bottomViewModel by activityViewModels<ImageEditingViewModel2>()

    /**
     * Read once when the fragment is built; later changes to the cached dominant color do not
     * recolor existing tabs.
     */
    val selectedTabColor = ColorCacheHolder.getInstance().dominantColor

    val unselectedTabColor = AppApplication.appContext!!.getColor(R.color.text_primary_alpha)

    /**
     * Runs when the enter slide starts and ends; the finish step is skipped if the fragment was
     * detached or exiting began, so a late end cannot restart processing.
     */
    val enterAnimationCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            mainViewModel.setAnimating(true)
        }

        override fun onAnimationFinished() {
            mainViewModel.setAnimating(false)
            if (isAdded && !skinViewModel.isExiting) {
                getSeekBars().forEach { it.setTouchAble(true) }
                val style = getCurrentTextureStyle()
                bindParams(style)
                val viewModel = skinViewModel
                val retouchViewModel = mainViewModel
                // Take the pending bitmap once so it is processed a single time
                val bitmap: Bitmap? = synchronized(retouchViewModel.lock) {
                    val pending = retouchViewModel.originalBitmap
                    retouchViewModel.originalBitmap = null
                    pending
                }
                val loadingState = viewModel.loadingVisible
                val effectState = viewModel.effectState
                // All three update flags are cleared before the bitmap check, so they are reset
                // even when nothing is queued.
                effectState.thirdUpdated = false
                effectState.firstUpdated = false
                effectState.secondUpdated = false
                // With no valid pending bitmap the loading indicator is turned off and the sliders
                // stay unlocked with the style bound, but no pretreatment is queued.
                if (!BitmapUtils.isValid(bitmap)) {
                    loadingState.postValue(false)
                    return
                }
                loadingState.postValue(true)
                // bitmap is non-null here because isValid passed; the task receives the style that
                // was just bound to the sliders.
                DeferredTaskQueue.getInstance().runOrQueue(SkinDetailPretreatTask(viewModel, bitmap!!, style))
                EventLogger.request(true, EventBus.getInstance())
            }
        }
    }

    /**
     * Unlike the enter callback, this finish does not clear the animating flag; onDestroyView does
     * that once the removal tears down the view.
     */
    val exitAnimationCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            mainViewModel.setAnimating(true)
        }

        override fun onAnimationFinished() {
            if (isAdded) {
                // Clears the close event before removal, then removes the fragment by class from
                // the parent's manager.
                mainViewModel.closeEvent.value = null
                FragmentUtils.removeFragment(parentFragmentManager, SkinDetailFragment::class.java)
            }
        }
    }

    override fun getBottomDimen(): Int = R.dimen.dp_176

    override fun getStartDimen(): Int = R.dimen.dp_176

    override fun createBinding(inflater: LayoutInflater): FragmentBottomSkinDetailBinding =
        FragmentBottomSkinDetailBinding.inflate(inflater, null, false)

    /**
     * Input is refused from the moment commitAndExit sets isExiting.
     */
    override fun isInputBlocked(): Boolean = skinViewModel.isExiting

    /**
     * Returns the transform from PreviewMatrixAnimator for a preview that is as wide as the canvas
     * and as tall as FaceEngine computes for a dp_176 panel, with the container item's ratio
     * fitted inside it.
     */
    override fun getStartColor(): FloatArray {
        val canvasSize = FaceEngine.instance.canvasSize
        val appContext = AppApplication.appContext
        val containerItem = CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)").containerItem
        val ratio = containerItem.getRatio()
        val previewHeight = FaceEngine.instance.calculateHeight(
            getHostActivity().resources.getDimension(R.dimen.dp_176),
            false
        )
        val previewSize = IntSize(canvasSize.width, previewHeight)
        val previewRect = FaceBoundsCalculator.fitRect(previewSize, ratio)
        val itemContext = AppApplication.appContext
        val editItem = CheckUtils.requireEditorManager(itemContext, "mContext", itemContext, "getInstance(...)").containerItem
        return PreviewMatrixAnimator.computeTransform(previewSize.width, previewSize.height, previewRect, editItem)
    }

    /**
     * Same computation as getStartColor but for a dp_143 panel, so the preview height and the
     * fitted rect differ.
     */
    override fun getEndColor(): FloatArray {
        val canvasSize = FaceEngine.instance.canvasSize
        val appContext = AppApplication.appContext
        val containerItem = CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)").containerItem
        val ratio = containerItem.getRatio()
        val previewHeight = FaceEngine.instance.calculateHeight(
            getHostActivity().resources.getDimension(R.dimen.dp_143),
            false
        )
        val previewSize = IntSize(canvasSize.width, previewHeight)
        val previewRect = FaceBoundsCalculator.fitRect(previewSize, ratio)
        val itemContext = AppApplication.appContext
        val editItem = CheckUtils.requireEditorManager(itemContext, "mContext", itemContext, "getInstance(...)").containerItem
        return PreviewMatrixAnimator.computeTransform(previewSize.width, previewSize.height, previewRect, editItem)
    }

    // Clears the unlock records of every pro-only parameter
    fun logTextureSelection() {
        // Walks every style's default controls; the index in the key is the control's position,
        // matching the keys built in refreshUnlockState.
        TextureStyles.textureStyles.forEach { style ->
            style.defaultControlValues.forEachIndexed { index, param ->
                if (param.resolveUnlockType() == 2) {
                    EnhanceCache.getInstance().removeEntry(
                        10,
                        "skin_detail_texture_${style.id}_$index"
                    )
                }
            }
        }
    }

    /**
     * Returns a target only for a non-pro user whose selected style's first unlock-type-2 control
     * has a value above 0. Example: style id 3, second control type 2, value 30 gives
     * UnlockTarget(style, 1, control, 2); with value 0, or a pro user, unlockType stays 0 and null
     * is returned.
     */
    fun findSelectedParam(): UnlockTarget? {
        val selectedStyle = skinViewModel.repository.getProperty()
        val allStyles = TextureStyles.textureStyles

        val isSubscribed = SubscriptionManager.get(hostContext()).isPro()
        // With no selected property the find matches nothing, so a null selection returns null
        // here.
        val style = allStyles.find { selectedStyle != null && it.id == selectedStyle.styleId } ?: return null
        val params = style.defaultControlValues
        val currentValues = selectedStyle?.findValues(selectedStyle.styleId) ?: return null

        // Only the first type-2 control is checked; if none exists, indexOfFirst gives -1 and
        // getOrNull returns null.
        val paramIndex = params.indexOfFirst { it.resolveUnlockType() == 2 }
        val unlockPara = params.getOrNull(paramIndex) ?: return null
        val currentValue = when (paramIndex) {
            0 -> currentValues.first
            1 -> currentValues.second
            2 -> currentValues.third
            else -> 0f
        }
        var unlockType = 0
        if (!isSubscribed && !(currentValue <= 0f)) {
            unlockType = unlockPara.resolveUnlockType()
        }
        if (unlockType != 2) return null
        return UnlockTarget(style, paramIndex, unlockPara, unlockType)
    }

    /**
     * Order matters: unlock records and the layer are cleared and touch is locked before the
     * canvas is resized to the tab layout size and the sliders slide 40dp down. The slide's end
     * runs exitAnimationCallback, which removes the fragment.
     */
    fun playExitAnimation() {
        logTextureSelection()
        bottomViewModel.hideLayer()
        setEditState(true)
        updateCanvasSize(true)
        val sliderContainer = binding.sliderContainer
        val offset = DisplayUtils.dp2px(hostContext(), 40f).toFloat()
        val slideAnimator = ObjectAnimator.ofFloat(sliderContainer, View.TRANSLATION_Y, 0f, offset)
        slideAnimator.duration = DEFAULT_ANIM_DURATION
        slideAnimator.interpolator = AccelerateDecelerateInterpolator()
        slideAnimator.addListener(GoneOnEndCallbackListener(sliderContainer, exitAnimationCallback))
        slideAnimator.addUpdateListener(TranslationUpdateListener(1, sliderContainer))
        slideAnimator.start()
        // Listeners are removed before cancel because cancel still fires end callbacks, which
        // would otherwise run enterAnimationCallback during the exit.
        sliderAnimator?.removeAllListeners()
        sliderAnimator?.cancel()
        sliderAnimator = null
        val runningTabAnimator = tabAlphaAnimator
        // A new fade starts only when none is running and the tabs are visible; it starts from the
        // current alpha so a half-faded tab does not jump back to 1.
        if (runningTabAnimator == null || !runningTabAnimator.isRunning) {
            if (!binding.tabContainer.isGone()) {
                var startAlpha = 1f
                if (binding.tabContainer.alpha != 1f) {
                    startAlpha = binding.tabContainer.alpha
                }
                val fadeAnimator = ObjectAnimator.ofFloat(binding.tabContainer, "alpha", startAlpha, 0f)
                fadeAnimator.duration = DEFAULT_ANIM_DURATION
                fadeAnimator.addListener(AnimationEndHandler(this, 0))
                fadeAnimator.start()
                tabAlphaAnimator = fadeAnimator
            }
        }
        mainViewModel.playPanelAnimation(DEFAULT_ANIM_DURATION, false)
    }

    /**
     * The three lists share the same order, so index i in each refers to the same parameter row.
     */
    fun getCrownViews(): List<View> =
        listOf(
            binding.ivParamFirstCrown,
            binding.ivParamSecondCrown,
            binding.ivParamThirdCrown
        )

    fun getParamTextViews(): List<AppCompatTextView> =
        listOf(
            binding.tvParamFirst,
            binding.tvParamSecond,
            binding.tvParamThird
        )

    fun getSeekBars(): List<BubbleSeekBar> =
        listOf(
            binding.seekbarFirst,
            binding.seekbarSecond,
            binding.seekbarThird
        )

    /**
     * getRouteStyleIndex already keeps the index in range, so the lastOrNull and defaultStyle
     * fallbacks only apply when the style list is empty.
     */
    fun getCurrentTextureStyle(): TextureStyle {
        val allStyles = TextureStyles.textureStyles
        return allStyles.getOrNull(getRouteStyleIndex()) ?: allStyles.lastOrNull() ?: TextureStyles.defaultStyle
    }

    /**
     * Missing arguments give -1, and any value outside the style list falls back to 0. Example:
     * with 3 styles, index 5 or -1 both become 0.
     */
    fun getRouteStyleIndex(): Int {
        val index = arguments?.getInt(ROUTE_STYLE_INDEX, INVALID_INDEX) ?: INVALID_INDEX
        return index.takeIf { it >= 0 && it < TextureStyles.textureStyles.size } ?: 0
    }

    override fun initView(bundle: Bundle?) {
        // The record and session starts, the touch switch-off and the texture init run only on a
        // fresh start; observers, tabs and seek bars are set up on every view creation, including
        // restore.
        if (bundle == null) {
            EditRecordManager.instance.reset()
            EditSession.start()
            setEditState(true)
            GLTouchManager.getInstance().setTouchEnabled(false)
            GLTouchManager.getInstance().setDrawableEnabled(false)
        }
        // Each observer is tied to viewLifecycleOwner, so it is dropped with the view and attached
        // again on the next initView.
        val detailResultHandler = DetailResultHandler(this, 0)
        skinViewModel.detailResult.observe(viewLifecycleOwner) { detailResultHandler.invoke(it) }
        val loadingStateHandler = FragmentAlphaCallback(this, 0)
        skinViewModel.loadingVisible.observe(viewLifecycleOwner) { loadingStateHandler.invoke(it) }
        val styleChangedHandler = SkinDetailCallback(0, this)
        skinViewModel.resultState.observe(viewLifecycleOwner) { styleChangedHandler.invoke(it) }
        val sliderStateHandler = SliderStateHandler(this, 2)
        skinViewModel.sliderState.observe(viewLifecycleOwner) { sliderStateHandler.invoke(it) }
        val refreshEventHandler = RefreshEventHandler(this, 1)
        mainViewModel.refreshEvent.observe(viewLifecycleOwner) { refreshEventHandler.invoke(it) }

        bottomViewModel.requestMenuEvent(CompareMode.JustCompare)
        val selectedIndex = getRouteStyleIndex()
        binding.tabLayout.run {
            TextureStyles.textureStyles.forEachIndexed { index, style ->
                val tabItem = newTab()
                val tabView = LayoutInflater
                    .from(hostContext())
                    .inflate(R.layout.item_edit_bottom_tab, null)
                val tab = tabView.findViewById<TabEditBottomItem>(R.id.tab_item)
                // The routed style's tab is drawn in the dominant color and selected as it is
                // added; the others use the muted text color.
                val isSelected = index == selectedIndex
                val title = getString(style.titleRes)
                tab.setNewFeatureKeyList(emptyList())
                tab.bindTitle(title)
                tab.bind(if (isSelected) selectedTabColor else unselectedTabColor, isSelected)
                tabItem.customView = tabView
                addTab(tabItem, isSelected)
            }

            // Added after the tabs, so the initial selection made by addTab is not handled as a
            // user tab change.
            addOnTabSelectedListener(BodyTabSelectedListener(this@SkinDetailFragment))

            // 初始化时滚动到默认选中的 tab（等 layout 后才有效）
            if (isLaidOut && !isLayoutRequested) {
                setScrollPosition(selectedIndex, 0f, true)
            } else {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removes itself first, so the scroll runs only on the first layout
                            // pass.
                            removeOnLayoutChangeListener(this)
                            setScrollPosition(selectedIndex, 0f, true)
                        }
                    }
                )
            }
        }

        // 配置SeekBar
        getSeekBars().forEach { it.setTouchAble(false) }
        // Every slider uses a 0 to 100 range with no section marks; the listener gets the row
        // index so it can tell which parameter changed.
        getSeekBars().forEachIndexed { index, seekBar ->
            val configBuilder = seekBar.configBuilder
            configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            configBuilder.thumbColor = Color.WHITE
            configBuilder.textColor = Color.WHITE
            configBuilder.bubbleColor = Color.BLACK
            configBuilder.textSize = BubbleUtils.dpToPx(12)
            configBuilder.bubbleFontSize = BubbleUtils.dpToPx(20)
            configBuilder.showShadow = false
            configBuilder.sectionCount = 0
            configBuilder.showSectionMark = false
            configBuilder.touchToSeek = true
            configBuilder.min = 0f
            configBuilder.max = 100f
            configBuilder.build()
            seekBar.setOnProgressChangedListener(BubbleSeekListener(this, index))
        }
        // Bound now, while touch is still locked, so the sliders show values before the enter
        // animation unlocks them.
        bindParams(getCurrentTextureStyle())

        if (bundle == null) {
            // The model and bundle paths are set on the shared SkinTextureManager before the init
            // job is launched.
            val modelManager = ModelPathManager.instance
            val algoLib = SkinTextureManager.getInstance()
            val modelPath = modelManager.resourceConfig.getSkinDetailModelPath()
            val bundlePath = modelManager.resourceConfig.getSkinDetailBundlePath()
            Logger2.d("SkinTextureAlgoLib", "setModelPath: modelPath = $modelPath")
            algoLib.modelPath = modelPath
            Logger2.d("SkinTextureAlgoLib", "setBundlePath: bundlePath = $bundlePath")
            algoLib.bundlePath = bundlePath

            val viewModel = skinViewModel
            val textureStyle = getCurrentTextureStyle()
            // Launched in viewModelScope, so the job is tied to the AiSkinViewModel rather than to
            // this view.
            viewModel.viewModelScope.launch(
                block = TextureInitJob(viewModel, textureStyle, null) as suspend CoroutineScope.() -> Unit
            )
            AnalyticsTracker.getInstance().logEnter("skin_detail")
        }
    }

    /**
     * With the tab layout, width and height swap to dp_176 by dp_143 and the dp_143 transform is
     * sent; without it, dp_143 by dp_176 and the dp_176 transform.
     */
    fun updateCanvasSize(hasTabLayout: Boolean) {
        var canvasWidth = resources.getDimension(R.dimen.dp_143).toInt()
        var canvasHeight = resources.getDimension(R.dimen.dp_176).toInt()
        val endColor = if (hasTabLayout) {
            val temp = canvasWidth
            canvasWidth = canvasHeight
            canvasHeight = temp
            getEndColor()
        } else {
            getStartColor()
        }
        EventBus.getInstance().post(
            FaceMeshRequest(
                canvasWidth,
                canvasHeight,
                true,
                endColor,
            )
        )
    }

    /**
     * Values come from the repository's stored values for the style, so reopening a style restores
     * its sliders. getOrNull drops any parameter past the three rows.
     */
    fun bindParams(style: TextureStyle) {
        val textViews = getParamTextViews()
        val crownViews = getCrownViews()
        val seekBars = getSeekBars()
        val viewModel = skinViewModel
        viewModel.getStyleParams(style, viewModel.repository.getValues(style))
            .forEachIndexed { index, param ->
                textViews.getOrNull(index)?.text = param.name
                crownViews.getOrNull(index)?.visibility =
                    if (SubscriptionManager.get(context).isPro() || param.unlockType != 2) View.GONE else View.VISIBLE
                seekBars.getOrNull(index)?.setProgress(param.value)
            }
    }

    /** The texture has loaded: show the current style's values and render them. */
    fun applyTexture() {
        bindParams(getCurrentTextureStyle())
        EventLogger.request(true, EventBus.getInstance())
    }

    /**
     * Old unlock records are cleared first, so at most the one current target is recorded. Example
     * key for style 3, control 1: skin_detail_texture_3_1, with the control's title appended for
     * the menu item.
     */
    fun refreshUnlockState() {
        logTextureSelection()
        val target = findSelectedParam()
        if (target == null) {
            bottomViewModel.hideLayer()
            return
        }
        val paramIndex = target.controlIndex
        val styleId = target.textureStyle.id
        EnhanceCache.getInstance().updateState(
            10,
            target.unlockType,
            "skin_detail_texture_${styleId}_$paramIndex"
        )
        val param = target.controlValue
        val unlockKey = "skin_detail_texture_${styleId}_$paramIndex" + "_" + getString(param.titleRes)
        bottomViewModel.setMenuItem(
            RequestUnLockInfo(param.resolveUnlockType(), unlockKey, "skin_detail_texture", unlockKey, 10, UnlockStyle())
        )
    }

    /**
     * Delivered on the main thread; non-pro users are left unchanged, while pro users lose every
     * record, the unlock layer and all crowns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(paramChangedEvent: ParamChangedEvent) {
        if (SubscriptionManager.get(context).isPro()) {
            logTextureSelection()
            bottomViewModel.hideLayer()
            getCrownViews().forEach { it.hide() }
        }
    }

    /**
     * Always consumes back; only the first press commits, and later presses during the exit do
     * nothing.
     */
    override fun allowBack(): Boolean {
        if (!skinViewModel.isExiting) {
            commitAndExit()
        }
        return true
    }

    /**
     * The guard and flag make this run once per panel. The selected item's effect selection is set
     * to -1 and its four slots are reset before the task is queued.
     */
    fun commitAndExit() {
        if (skinViewModel.isExiting) return
        skinViewModel.isExiting = true
        val viewModel = skinViewModel
        val appContext = AppApplication.appContext
        val imageItem = CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)")
            .containerItem
            .getSelectedItem()
        val property = imageItem?.effects
        if (property != null) {
            property.selected = -1
            property.slot0.reset()
            property.slot1.reset()
            property.slot2.reset()
            property.slot3.reset()
        }
        DeferredTaskQueue.getInstance().runOrQueue(SkinViewModelTask(viewModel, 1))
        EventLogger.request(true, EventBus.getInstance())
    }

    /**
     * Ignored until the page has been shown and once exiting has begun. A styleId of -1 skips the
     * grid restore, but the compare button is still requested.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        if (isActive && !skinViewModel.isExiting) {
            val repository = skinViewModel.repository
            val selectedStyle = repository.getProperty()
            if (selectedStyle != null && selectedStyle.styleId != -1) {
                val editItem = repository.getEditItem()
                GraphicsItemCompareHelper.getInstance().setGridRestore(editItem, hasFocus)
            }
            refreshCompareState(true)
        }
    }

    /**
     * Clears the animating flag here because exitAnimationCallback leaves it set when it removes
     * the fragment, and it also covers a view destroyed mid-animation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        logTextureSelection()
        bottomViewModel.hideLayer()
        mainViewModel.setAnimating(false)
    }

    companion object {
        const val ROUTE_STYLE_INDEX: String = "route_style_index"
        const val INVALID_INDEX: Int = -1
        /**
         * Shared by the slide, the tab fade and the panel animation, so they run in step.
         */
        const val DEFAULT_ANIM_DURATION: Long = 200L
    }
}
