/*
 * Base for the bottom panel, which hosts one editing page at a time in edit_bottom_fragment.
 * showItem resolves a FragmentRegistry entry, and createFragment navigates to it, registers it
 * with EditBottomState and wires its left and right callbacks. The enter listener fades the
 * overlay, animates bottom padding and reports a FragmentState to parentPanel; the exit listener
 * reverses the fade and padding. handleExit starts mask or automatic area recognition according to
 * the layoutType saved at creation, and cancelEdit removes the page. UI updates go through
 * runOnUiThread or UiThreadRunner, so callers need not be on the main thread.
 */
package app.ui.edit

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.activityViewModels
import app.animation2.AnimationCallbacks
import app.animation2.PreviewMatrixAnimator
import app.collage.NavigationNode
import app.dialog4.AreaProcessingDialog
import app.edit2.FaceEngine
import app.edit2.FragmentRegistry
import app.belleria.EditBottomState
import app.editor2.EditorManager
import app.events.EventBus
import app.events.model.FaceMeshRequest
import app.events.model.RefreshRenderEvent
import app.geom.IntSize
import app.image.FaceBoundsCalculator
import app.image.UiThreadRunner
import app.makeup.state.FragmentState
import app.model2.ShapeItem
import app.adjust2.AdjustProperty
import app.selective.AreaRecognitionManager
import app.selective.copyMasks
import app.selective.MaskStateHolder
import app.selective.SelectiveMode
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.GLTouchView
import kotlinx.coroutines.launch
import app.navigation.FragmentNavigator
import callback.ResultCallback
import midaza.bodyeditor.faceapp.R
import logging.Logger2
import androidx.viewbinding.ViewBinding

abstract class BaseBottomFragment<VB: ViewBinding> : BaseFragment<VB>(), GLTouchView.GLTouchListener {
    /**
     * Set by createFragment and cleared by removeFragment; createFragment's !! depends on
     * navigateTo having returned a page.
     */
    var currentFragment: BaseEditFragment4<*>? = null
    /**
     * When set, it must implement ResultCallback<FragmentState>, since the enter listener casts it
     * unchecked. When null, no state is reported.
     */
    var parentPanel: app.ui.edit.BaseBottomFragment<*>? = null
    /**
     * Starts false so onFirstResume runs on the first resume only; setResumeHandled(false) makes
     * it run again on the next resume.
     */
    @JvmField var resumeHandled = false
    var areaDialog: AreaProcessingDialog? = null
    @get:JvmName("getEditViewModelValue") private val editViewModel by activityViewModels<ImageEditingViewModel2>()
    private val optionViewModel by activityViewModels<CoordinatorViewModel2>()

    override fun onSmallMoveStart() {
    }

    override fun onLargeMoveStart() {
    }

    override fun onTouchDown() {
    }

    override fun onSmallMoveEnd() {
    }

    override fun onLargeMoveEnd() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        optionViewModel.removeCoordinatePage(null)
    }

    protected fun createFragment(entry: FragmentRegistry.FragmentEntry?) {
        val bundle = Bundle()
        entry?.let {
            with(FragmentNavigator) {
                hostActivity.runOnUiThread(EditBottomVisibilityRunnable(hostActivity, true))
                // targetPosition carries the count that showItem wrote onto the entry, which is 0
                // unless a caller passes another value.
                bundle.putInt("targetPosition", it.count)
                bundle.putBoolean("auto", false)
                // A null fragmentClass returns from createFragment entirely, leaving
                // currentFragment and layoutType unchanged.
                val entryClass = it.fragmentClass ?: return
                val entryLayoutType = it.state
                Logger2.log(
                    Log.INFO, "BottomLayoutTransaction",
                    " createFragment $entryClass"
                )
                // Saved so that a later handleExit knows whether to run mask recognition,
                // automatic recognition or nothing.
                layoutType = entryLayoutType
                val args = bundle
                // The cast throws if the registry points to a fragment that is not a
                // BaseEditFragment4.
                currentFragment = navigateTo(
                    hostActivity, entryClass, R.id.edit_bottom_fragment,
                    R.anim.anim_default, R.anim.anim_default, R.anim.anim_default, R.anim.anim_default,
                    args, false, true
                ) as BaseEditFragment4<*>
            }
            with(currentFragment!!) {
                EditBottomState.setCurrentPage(this)
                // The page's left callback runs the panel's show path and its right callback the
                // exit path.
                leftCallback = EditPanelCallbacks.LeftCallback { enterListener.onShow() }
                rightCallback = EditPanelCallbacks.RightCallback { exitListener.onExit() }
                // The skin page leaves (applied or cancelled) through its exit callbacks, as the others through leftCallback.
                if (this is BodyRouteFragment) animationCallbacks = object : AnimationCallbacks {
                    override fun onAnimationBegin() = enterListener.onShow()
                    override fun onAnimationFinished() = enterListener.onShow()
                }
            }
        }
    }

    open fun getPanelHeightRes(): Int {
        return R.dimen.dp_143
    }

    /**
     * The page is found by its class name used as tag. The commit tolerates a saved state, and an
     * IllegalStateException is printed, not thrown. The current page is cleared in both cases.
     */
    private fun removeFragment() {
        currentFragment?.let {
            with(hostActivity.supportFragmentManager) {
                val fragment = findFragmentByTag(it::class.java.name)
                if (fragment != null) {
                    try {
                        val ft = beginTransaction()
                        ft.remove(fragment)
                        ft.commitAllowingStateLoss()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }
            currentFragment = null
        }
        EditBottomState.setCurrentPage(null)
    }

    /**
     * Created once per panel; openPanel posts it on the handler 320 ms after the panel opens.
     */
    private val dismissRunnable = UnifiedIdRunnable(this, 0)

    protected fun showItem(item: NavigationNode, count: Int = 0) {
        // Entries are matched by id; an unknown id leaves entry null, so createFragment does
        // nothing.
        var entry = FragmentRegistry.entries.firstOrNull { it.id == item.id }
        // Item 6 always opens the body panel with its own entry.
        if (item.id == 6) {
            entry = FragmentRegistry.FragmentEntry(6, BodyEditFragment::class.java)
        }
        entry?.count = count
        createFragment(entry)
    }

    /**
     * Marks processing when an animation begins; when it finishes, cancelEdit removes the page and
     * clears processing.
     */
    val fragmentListener = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            setProcessing(true)
        }

        override fun onAnimationFinished() {
            cancelEdit()
        }
    }

    class NoOpListener : AnimationCallbacks {

        override fun onAnimationFinished() {
        }

        override fun onAnimationBegin() {
        }
    }

    val noOpListener = NoOpListener()

    fun getEditViewModel(): ImageEditingViewModel2 {
        return editViewModel
    }

    /**
     * As a private property, the anonymous object keeps onShow and onHide callable inside this
     * class.
     */
    private val enterListener = object : Any() {
        fun onShow() {
            GLTouchManager.getInstance()
                .invalidateView()
            // The overlay fades from 0 to 1 over 200 ms after a 300 ms delay. onShow reports
            // visible as true and onHide as false.
            animateOverlay(0f, 1f, 200, 300)
            applyBottomPadding(this@BaseBottomFragment, true)
            val panel = parentPanel
            if (panel != null) {
                currentFragment?.let {
                    (panel as ResultCallback<FragmentState>).accept(FragmentState(it, true))
                }
            }
        }

        fun onHide() {
            GLTouchManager.getInstance()
                .invalidateView()
            animateOverlay(0f, 1f, 200, 300)
            applyBottomPadding(this@BaseBottomFragment, true)
            val panel = parentPanel
            if (panel != null) {
                currentFragment?.let {
                    (panel as ResultCallback<FragmentState>).accept(FragmentState(it, false))
                }
            }
        }
    }

    private val exitListener = object : Any() {
        fun onExit() {
            // The overlay drops from 1 to 0 in zero duration after a 200 ms delay, and the bottom
            // padding is removed.
            animateOverlay(1f, 0f, 0, 200)
            applyBottomPadding(this@BaseBottomFragment, false)
        }
    }
    private var layoutType: SelectiveMode = SelectiveMode.NONE

    fun handleExit(exitInfo: FragmentState) {
        val manager = AreaRecognitionManager.Companion
        // Only a visible state does anything. A null layer path is passed as is where null is
        // allowed, and as "" where a non-null path is needed.
        if (exitInfo.visible) {
            val context = AppApplication.appContext
            val layer = com.applovin.impl.sdk.CheckUtils
                .requireEditorManager(context, "mContext", context, "getInstance(...)")
                .session.getFirstLayer()
            val guide = layer?.assetPath
            when (layoutType) {
                SelectiveMode.NONE -> {}
                SelectiveMode.MASK -> {
                    if (hasEditData()) {
                        val activateInternal = manager.getInstance()
                        setProcessing(true)
                        val processingApproved = FragmentUpdateCallback(this, 0)
                        val assetPath = guide ?: ""
                        val quicknode = activateInternal.selectedRegion
                        val previous = activateInternal.state.value
                        // The cache is used only when recognition has completed and a region is
                        // selected. On a miss, resetRegion runs and the method returns before
                        // refreshPreview.
                        val healthIndex = if (previous is AreaRecognitionManager.RecognitionState.Completed && quicknode != null) {
                            activateInternal.getCachedRegion(quicknode)
                        } else {
                            null
                        }
                        if (healthIndex == null) {
                            activateInternal.resetRegion(guide, assetPath, processingApproved)
                            return
                        } else {
                            // On a hit, the old mask is released and the state set to Failed and
                            // PreparingMasks before copyMasks runs on the manager's scope.
                            activateInternal.releaseMask()
                            val itemRecognitionState = AreaRecognitionManager.RecognitionState.Failed
                            val jobManager = activateInternal.scope
                            activateInternal.selectedRegion = assetPath
                            MaskStateHolder.current = MaskStateHolder.MaskState.PreparingMasks
                            activateInternal.state.setValue(itemRecognitionState)
                            jobManager.launch {
                                activateInternal.copyMasks(healthIndex, guide, assetPath, processingApproved)
                            }
                        }
                        refreshPreview(true)
                    }
                }
                SelectiveMode.AUTO -> {
                    if (hasEditData()) {
                        // Only a successful start attaches the dialog. An existing one is reused
                        // by tag; a new one is shown only if state is not saved, otherwise
                        // areaDialog keeps its old value.
                        if (manager.getInstance().startModelRecognition(guide, true, false, 320, MaskDecodeHandler(this))) {
                            val fragmentManager = hostActivity.supportFragmentManager
                            var dialog = fragmentManager.findFragmentByTag("AreaProcessingDialog") as? AreaProcessingDialog
                            if (dialog != null) {
                                areaDialog = dialog
                            } else if (!fragmentManager.isStateSaved) {
                                dialog = AreaProcessingDialog()
                                dialog.show(fragmentManager, "AreaProcessingDialog")
                                areaDialog = dialog
                            }
                            refreshPreview(true)
                        }
                    }
                }
            }
        }
    }

    protected open fun cancelEdit() {
        removeFragment()
        GLTouchManager.getInstance()
            .invalidateView()
        setProcessing(false)
    }

    /**
     * False when there are no items, when the first item is not a ShapeItem, when its effect is
     * not an AdjustProperty, or when areaMasks is null or empty.
     */
    private fun hasEditData(): Boolean {
        val d = EditorManager.getInstance(appContext)
            .getItems()
        val first = d.firstOrNull() as? ShapeItem
        if (first == null) {
            return false
        }
        val effect = first.effect as? AdjustProperty
        if (effect != null) {
            val items = effect.colorBalanceProperty.areaMasks
            return !(items == null || items.isEmpty())
        }
        return false
    }

    open fun onPrepareView() {
    }

    open fun onPanelOpened() {
    }

    override fun onResume() {
        super.onResume()
        if (!resumeHandled) {
            onFirstResume()
        }
        resumeHandled = true
    }

    open fun onFirstResume() {
    }

    fun setProcessing(isProcessing: Boolean) {
        hostActivity.runOnUiThread(ImageEditRunnable(hostActivity, isProcessing))
    }

    private fun animateOverlay(startAlpha: Float, endAlpha: Float, duration: Long, delay: Long) {
        hostActivity.runOnUiThread(NavFadeRunnable(
            hostActivity,
            startAlpha,
            endAlpha,
            duration,
            delay
        ))
    }

    open fun setResumeHandled(resumeHandled: Boolean) {
        this.resumeHandled = resumeHandled
    }

    fun setTouchLock(b: Boolean) {
        hostActivity.runOnUiThread(ImageEditCallRunnable(hostActivity, b))
    }

    companion object {
        private fun applyBottomPadding(fragment: app.ui.edit.BaseBottomFragment<*>, b: Boolean) {
            // dp_30, converted to pixels, goes to BottomPanelAnimator together with the show or
            // hide flag.
            val crepePadding = fragment.hostActivity.resources.getDimension(R.dimen.dp_30)
            UiThreadRunner.post(BottomPanelAnimator(fragment, b, crepePadding))
        }

        /**
         * Same transform as BaseAreaFragment.getPixelBounds, but the height comes from
         * getPanelHeightRes and toPixels receives true. onPanelOpened runs first, dismissRunnable
         * follows 320 ms later, and a FaceMeshRequest carrying value and the transform is posted.
         */
        fun openPanel(
            fragment: app.ui.edit.BaseBottomFragment<*>, value: Int,
            affectRendering: Boolean = true
        ) {
            val logicalSize = FaceEngine.screenInfo.size
            val context = AppApplication.appContext
            val transformMatrix = com.applovin.impl.sdk.CheckUtils
                .requireEditorManager(context, "mContext", context, "getInstance(...)")
                .containerItem
                .getAspect()
            val count = FaceEngine.screenInfo.toPixels(
                fragment.hostActivity.resources.getDimension(fragment.getPanelHeightRes()),
                true
            )
            val dailyRollover = IntSize(logicalSize.width, count)
            val previewRect = FaceBoundsCalculator.calculate(dailyRollover, transformMatrix)
            val containerContext = AppApplication.appContext
            val containerItem = com.applovin.impl.sdk.CheckUtils
                .requireEditorManager(containerContext, "mContext", containerContext, "getInstance(...)")
                .containerItem
            val transform = PreviewMatrixAnimator.computeTransform(
                dailyRollover.width, dailyRollover.height,
                previewRect, containerItem
            )
            with(fragment) {
                onPanelOpened()
                handler.postDelayed(dismissRunnable, 320)
                EventBus.getInstance().post(FaceMeshRequest(0, value, affectRendering, transform))
            }
        }

        fun refreshPreview(forceGenerate: Boolean) {
            // The render event is posted on the main thread even when refreshPreview is called
            // from another thread.
            UiThreadRunner.post { EventBus.getInstance().post(RefreshRenderEvent(forceGenerate)) }
        }
    }
}
