/*
 * Runs the tone-curve editing screen: a horizontal list of curve presets, a curve editor layout
 * and an unlock banner whose visibility follows the unlock info the view model publishes. initView
 * attaches the click listeners, observes the view model's LiveData and then runs an init task on a
 * background executor, so results come back through those observers. The animation-result observer
 * ends loading, turns GL drawing and touch back on and sets wasShown, which allowBack checks
 * before it starts an exit. Unlock state lives both in the banner's two alpha animators and in the
 * shared request counter, and both are cleared when the info is null or the user is pro.
 */
package app.ui.edit

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.databinding.FragmentCurveListBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.RequestCounter
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.tonecurve.ToneCurveView
import com.alnolix.midaza.widget.unlock.UnlockView
import app.image.DisplayUtils
import app.animation2.AnimatorListenerBase
import app.billing2.SubscriptionManager
import app.container.ContainerMatrixState
import app.curve.CurvePresets
import app.belleria.EditBottomState
import app.editor.adapter.CurveAdapter
import app.editor.adapter.CurveColorAdapter
import app.editor3.LayerItemUtil
import app.events.model.ParamChangedEvent
import app.edit.viewmodel.CurvesInitTask
import app.edit.viewmodel.SelectiveAdjustViewModel
import app.makeup.state.RequestUnLockInfo
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.ImageEditingViewModel2
import executor.TaskExecutor
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import touchmode.DrawMode
import touchmode.TouchMode
import sollelia.GLSolleLiaItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurvesFragment : BaseEditFragment4<FragmentCurveListBinding>() {

    /**
     * Scoped to this fragment, so curve state is dropped with the screen, while editViewModel
     * below is shared with the activity.
     */
    private val curvesViewModel by viewModels<SelectiveAdjustViewModel>()
    val editViewModel: ImageEditingViewModel2 by activityViewModels()
    
    val curveAdapter: CurveAdapter = CurveAdapter()
    /**
     * A color adapter that starts with no item selected, because its selected position is -1.
     */
    val selectionHolder = CurveColorAdapter(0)
        .apply { this.selectedPosition = -1 }
    
    /**
     * Runs on each animationResultData emission. It launches in lifecycleScope so the UI work
     * happens while the fragment's lifecycle is alive.
     */
    val runnableAnimationResult = Runnable {
        lifecycleScope.launch {
            setLoading(false)
            GLTouchManager.getInstance().setDrawableEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            curveAdapter.notifyDataSetChanged()
            // From here allowBack can start the leaving path; before the first result, back
            // presses skip it.
            wasShown = true
        }
    }

    var editLayout: View? = null
    var toneCurveView: ToneCurveView? = null
    var resetButton: AppCompatImageView? = null
    var applyButton: AppCompatImageView? = null

    private val editStateManager = RequestCounter.getInstance()
    var unlockView: UnlockView? = null
    var adjustContainer: ViewGroup? = null
    /**
     * Set only by allowBack. It tells removeEditLayout that cancelProperty has already run, so the
     * property is not cancelled a second time.
     */
    var exitRequested = false

    private val animDurationMs = 180L
    private var fadeOutAnimator: ObjectAnimator? = null
    var fadeInAnimator: ObjectAnimator? = null

    fun fetchCurvesViewModel(): SelectiveAdjustViewModel = curvesViewModel

    /**
     * Called from onDestroyView. It detaches the editor layout from the shared operation menu.
     */
    fun removeEditLayout() {
        EditBottomState.belleRiaTransaction.getOperationMenu().removeView(editLayout)
        if (!exitRequested) {
            fetchCurvesViewModel().cancelProperty()
        }
    }

    /**
     * A null info hides the banner and clears the shared request ids, then sets the counter
     * visible only if none remain. A non-null info fades the banner in, records request 0 and sets
     * its unlock type and source.
     */
    fun showOrUpdateUnlockView(info: RequestUnLockInfo?) {
        if (info == null) {
            hideUnlockView()
            val requestIds = editStateManager.requestIds
            requestIds.clear()
            if (requestIds.isEmpty()) {
                editStateManager.setVisible(true)
            } else editStateManager.setVisible(false)
            return
        }
        unlockView?.let { view ->
            fadeOutAnimator?.cancel()
            // The fade-in starts only when one is not already running and the banner is not fully
            // shown. For example, alpha 0.4 animates to 1 over 180 ms, while alpha 1 starts
            // nothing.
            if (view.alpha != 1f && fadeInAnimator?.isStarted != true) {
                fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", view.alpha, 1f).apply {
                    duration = animDurationMs
                    addListener(AnimationListener(view, this@CurvesFragment, 1))
                    start()
                }
            }
        }
        editStateManager.addRequest(0)
        unlockView?.setUnlockType(info.unlockType)
        unlockView?.proUnlockSourceId = info.modelFrom
    }

    /**
     * Acts only when the list has a first item. It applies the preset curves to the controller's
     * tone-curve property, then makes item 0 the selected one.
     */
    fun animateCurveChange() {
        val currentItem = curveAdapter.items.getOrNull(0) as CurvePresets.CurvePreset?
        if (currentItem != null) {
            val selectedPosition = curveAdapter.selectedPosition
            val curves = CurvePresets.colors
            CurvePresets.applyCurve(fetchCurvesViewModel().controller.getToneCurveProperty2(), false)
            // If item 0 is already selected, only the unlock info is refreshed. Otherwise the list
            // is redrawn, item 0 is selected and the list scrolls back to the start.
            if (selectedPosition == 0) {
                showOrUpdateUnlockView(LayerItemUtil.buildUnlockInfo(currentItem))
            } else {
                curveAdapter.run {
                    notifyDataSetChanged()
                    setSelectedPosition(0)
                }
                showOrUpdateUnlockView(LayerItemUtil.buildUnlockInfo(currentItem))
                binding!!.rvCurveList.scrollToPosition(0)
            }
        }
    }

    /**
     * Mirror of the fade-in. It cancels any fade-in, fades the current alpha to 0, and hides the
     * view and clears the animator reference when the fade ends.
     */
    fun hideUnlockView() {
        unlockView?.let { view ->
            fadeInAnimator?.cancel()
            if (view.alpha != 0f && fadeOutAnimator?.isStarted != true) {
                fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", view.alpha, 0f).apply {
                    duration = animDurationMs
                    addListener(object : AnimatorListenerBase() {
                        override fun onAnimationEnd(animation: Animator) {
                            ViewVisibilityUtils.hide(view)
                            fadeOutAnimator = null
                        }
                    })
                    start()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Item clicks are debounced by 300 ms, so rapid taps on presets are handled once.
        curveAdapter.setOnItemClickListener(DebouncedClickListener(
            300L,
            ToneCurveItemClickListener(this, curveAdapter)
        ))
        binding!!.rvCurveList?.let { recyclerView ->
            recyclerView.layoutManager = CenterLayoutManager(appContext, 0, false)
            recyclerView.adapter = curveAdapter
        }
        with(binding!!.layoutBottomToolbar) {
            // The guide title is sized to fit half the screen width.
            BaseEditFragment4.setAutoSizeText(
                tvGuideName,
                DisplayUtils.getScreenWidth(context) / 2f,
                getString(R.string.curves)
            )
            ivGuideIcon.visibility = View.GONE
            // The guide container is only a label here, so it cannot be clicked or enabled.
            bottomGuideContainer.isClickable = false
            bottomGuideContainer.isEnabled = false
            ivBtnCancel.setOnClickListener(
                ThrottledClickListener(this@CurvesFragment)
            )
            ivBtnApply.setOnClickListener(
                ClickActionListener2(this@CurvesFragment, 0)
            )
        }
        fetchCurvesViewModel().editLayoutData.observe(viewLifecycleOwner) { 
            editLayout = it
        }
        fetchCurvesViewModel().unlockInfoData.observe(viewLifecycleOwner) { 
            showOrUpdateUnlockView(it)
        }
        fetchCurvesViewModel().animationResultData.observe(viewLifecycleOwner) { 
            runnableAnimationResult.run()
        }
        // The photo for the preset thumbnails: lists the presets and puts the curve editor up (GUESS: lost observer)
        fetchCurvesViewModel().bitmapLiveData.observe(viewLifecycleOwner) { CurveSetupCallback(this, 0)(it) }
        // Apply records the curves as a step and closes the page; exit (cancel, back, no change) only closes it.
        fetchCurvesViewModel().applyEvent.observe(viewLifecycleOwner) { CallbackDispatcher(this, 0)(it) }
        fetchCurvesViewModel().exitEvent.observe(viewLifecycleOwner) { CurveListCallback(this)(it) }
        
        // The view model is assigned to the task before execute, so the task has it from its first
        // step.
        val viewModel = fetchCurvesViewModel()
        TaskExecutor.execute(CurvesInitTask().also { it.viewModel = viewModel })
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCurveListBinding {
        return FragmentCurveListBinding.inflate(inflater, null, false)
    }

    /**
     * Input stays blocked from the moment allowBack sets leaving.
     */
    override fun isInputBlocked(): Boolean {
        return fetchCurvesViewModel().leaving
    }

    override fun getStartDimen(): Int = R.dimen.dp_143

    override fun getBottomDimen(): Int = R.dimen.dp_143

    /**
     * After the layout is removed, GL touch and draw modes go back to None, so the next screen
     * starts without curve interaction.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeEditLayout()
        GLTouchManager.getInstance().dispatchOperation(TouchMode.None)
        GLTouchManager.getInstance().setMode(DrawMode.None)
    }

    /**
     * While this screen is resumed, a GLSolleLiaItem touch target is disabled. onStop turns it
     * back on.
     */
    override fun onResume() {
        super.onResume()
        val touchData = GLTouchManager.getInstance().getTouchData()
        if (touchData is GLSolleLiaItem) {
            touchData.enabled = false
        }
    }

    override fun onStop() {
        super.onStop()
        val touchData = GLTouchManager.getInstance().getTouchData()
        if (touchData is GLSolleLiaItem) {
            touchData.enabled = true
        }
    }

    /**
     * Each call flips the adjust container between visible and gone, and selects the eye icon that
     * matches the new state.
     */
    override fun onLayoutReady() {
        adjustContainer?.let { container ->
            if (container.visibility == View.VISIBLE) {
                container.visibility = View.GONE
                EditBottomState.belleRiaTransaction.selectOperationItem(
                    R.mipmap.icon_adjust_eyeclose
                )
            } else {
                container.visibility = View.VISIBLE
                EditBottomState.belleRiaTransaction.selectOperationItem(
                    R.mipmap.icon_adjust_eye
                )
            }
        }
        // Fails if the bottom layout transaction has not been initialized
        EditBottomState.belleRiaTransaction
    }

    /**
     * This always returns true. Once shown, a state not yet leaving first marks the exit, sets
     * leaving, cancels the property and resets the focus point.
     */
    override fun allowBack(): Boolean {
        if (wasShown) {
            if (!fetchCurvesViewModel().leaving) {
                exitRequested = true
                fetchCurvesViewModel().leaving = true
                fetchCurvesViewModel().cancelProperty()
                ContainerMatrixState.resetFocusPoint()
                return true
            }
        }
        return true
    }

    /**
     * Works on the curve chosen in the view: 0 is luminance, 1 red, 2 green and any other value
     * blue.
     */
    fun updateButtonStates() {
        toneCurveView?.let { view ->
            val viewObject = fetchCurvesViewModel().controller.getToneCurveProperty2()
            val curveType = view.getSelectedToneCurveType()
            val toneCurve = when (curveType) {
                0 -> viewObject.luminanceCurve
                1 -> viewObject.redCurve
                2 -> viewObject.greenCurve
                else -> viewObject.blueCurve
            }
            resetButton?.let { reset ->
                val isDefault = toneCurve.isDefault()
                // Reset is usable only when the selected curve differs from its default; otherwise
                // it is dimmed to alpha 0.2.
                reset.isEnabled = !isDefault
                reset.isClickable = reset.isEnabled
                reset.alpha = if (reset.isEnabled) 1f else 0.2f
            }
            applyButton?.let { apply ->
                val curveData = view.getCurveByType(view.getSelectedToneCurveType())
                // Needs a selected node and more than two points. A curve with just its two
                // points, or with no node selected (index -1), leaves the button disabled at alpha
                // 0.2.
                apply.isEnabled = !(view.selectedNodeIndex < 0 || 
                    curveData.points.size <= 2)
                apply.isClickable = apply.isEnabled
                apply.alpha = if (apply.isEnabled) 1f else 0.2f
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus. It redraws the preset list on every parameter
     * change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: ParamChangedEvent) {
        curveAdapter.notifyDataSetChanged()
        // For pro users the unlock banner and pending requests are cleared, the same as receiving
        // null unlock info.
        if (SubscriptionManager.getInstance(context).isPro) {
            hideUnlockView()
            val requestIds = editStateManager.requestIds
            requestIds.clear()
            if (requestIds.isEmpty()) {
                editStateManager.setVisible(true)
            } else editStateManager.setVisible(false)
        }
    }
}
