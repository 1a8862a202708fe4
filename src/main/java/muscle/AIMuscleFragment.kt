/*
 * Runs the AI muscle screen, which has a horizontal list of body parts (level 1) and a list of
 * brush edit items (level 2) that replace each other with slide animations. Choosing a part resets
 * the muscle parameters, and running it starts a remote muscle task through AIMuscleViewModel.
 * onPromptSent and onPromptSelected receive the task's outcome, and a success is recorded in the
 * view model's muscleCache history and drawn on the edit view. Moving through that history calls
 * accept(), which re-applies the step and resets the shared slider. The flags isAnimating,
 * isApplying and isSaving all feed canEdit(). initView seeds the history and wires its listeners
 * before any task can run, onDestroyView ends the session, and onDestroy undoes the section setup
 * that resetSeekBar puts on the shared seek bar.
 */
package muscle

import adapter.MuscleEditAdapter
import adapter.MusclePartAdapter
import app.label.EditParamLabels
import app.callback.PromptListener
import aimuscle.MuscleTabs
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.SharedPrefsWriter
import app.billing2.SubscriptionManager as ProManager
import app.events.EventBus
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomMuscleBinding
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.image.FileUtils
import app.network.NetworkUtils
import app.image.CacheFolderUtils
import androidx.core.util.Consumer
import data.MuscleEditItems
import app.spacing.EdgeSpacingDecoration
import com.afollestad.materialdialogs.MaterialDialog
import app.belleria.EditBottomState
import event.EnterAdjustEvent
import app.events.model.PurchaseStateChangedEvent as PurchaseSuccessEvent
import app.events.model.ResetEvent
import event.RegenerateEvent
import event.ShowHelpEvent
import app.ui.edit.FragmentUtils
import app.animation2.AnimationCallbacks
import logging.Logger2
import app.util2.PrefsHelper
import app.history.UndoRedoController
import app.history.MuscleHistoryManager
import app.collage.ToggleGroupMenuItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.makeup.state.CoordinatorAlpha
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.storage.prefs.PreferencesFactory
import app.editor.GraphicsItemCompareHelper
import app.render3.FrameRenderer
import app.locale.LocaleUtils
import app.ui.aiprocessing.AiMuscleProcessingFragment
import app.pro.ProFragmentHelper
import app.image.DisplayUtils
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.PageNavigationViewModel
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.data2.ResourcePaths
import app.data2.MuscleStep
import app.coordinator.CoordinatorBodyFragment2
import app.background.ColorCacheHolder
import logging.Logger
import app.analytics2.ModulesEventHelper
import ui.EditEvent
import app.actions.ActionHandler
import app.ui.edit.AdapterBinder
import app.ui.view.dpToPx
import app.ui.view.ViewVisibilityUtils
import app.edit.viewmodel.AIMuscleViewModel
import app.edit.viewmodel.BodyAdjustViewModel
import viewmodel.HistoryCallback
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Serves as both the Consumer of history step results and the PromptListener for task results;
 * initView registers it on the view model through operationCallback so both paths reach this
 * fragment.
 */
class AIMuscleFragment : AdapterBinder<FragmentBottomMuscleBinding>(),
    Consumer<AIMuscleViewModel.OperationStepWrapper>, PromptListener {

    /**
     * Holds the level-2 adapter. It is assigned in initView and is null before that, so later uses
     * go through ?.
     */
    var menuAdapter: MuscleEditAdapter? = null
    /**
     * Read only by canEdit() here; while it is true, apply, compare and the touch handler are
     * refused.
     */
    var isSaving = false
    var bodyDialog: MaterialDialog? = null

    // 一级菜单的ViewModel
    val editViewModel: BodyAdjustViewModel by viewModels({ requireParentFragment() })
    val bottomViewModel by activityViewModels<ImageEditingViewModel2>()
    // AI肌肉的ViewModel
    val aiMuscleViewModel by viewModels<AIMuscleViewModel>()
    // 一级编辑菜单的ViewModel
    val menuViewModel by activityViewModels<CoordinatorViewModel2>()

    val shareViewModel by activityViewModels<PageNavigationViewModel>()

    /**
     * getUndoRedoManager hands out primaryBrush while muscle history exists and secondaryBrush
     * when only adjust history exists; EnterAdjustEvent opens a fresh session on secondaryBrush.
     */
    val primaryBrush = MuscleHistoryManager.INSTANCE_HOLDER.getInstance()
    val secondaryBrush = UndoRedoController.getInstance()

    val editAdapter = MusclePartAdapter()

    // 标识是否在执行切换动画
    var isAnimating = true

    /** Set once a tapped part has been applied (BottomMenuActionHandler). */
    var hasAppliedItem = false

    /**
     * When the menu animation finishes it clears isAnimating and the edit model's flag. Because
     * isAnimating starts true, canEdit() refuses until this, a processing emission or the end of
     * switchPanel clears it.
     */
    val menuSwipeListener: AnimationCallbacks = object : AnimationCallbacks {
        override fun onAnimationBegin() {}

        override fun onAnimationFinished() {
            isAnimating = false
            editModel().setFlag(false)
        }
    }

    /**
     * On start it switches the bottom bar to compare plus undo/redo and sets the edit model's
     * flag. On finish it drops the coordinator page, and only while still attached does it reset
     * and remove this fragment, because parentFragmentManager throws once the fragment is
     * detached.
     */
    val editSwipeListener: AnimationCallbacks = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            bottomModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
            editModel().setFlag(true)
        }

        override fun onAnimationFinished() {
            menuViewModel.removeCoordinatePage(CoordinatorBodyFragment2::class.java)
            if (isAdded) {
                editModel().sendEvent(EditEvent.Reset())
                FragmentUtils.removeFragment(parentFragmentManager, AIMuscleFragment::class.java)
            }
        }
    }

    /**
     * Given to the processing screen in showResultFragment, so that screen can reach back to this
     * fragment.
     */
    val resultFragmentListener = RetryCallback(this)

    // Held here so the weakly referenced history callback stays alive while this screen exists.
    private var historyCallback: HistoryCallback? = null

    /**
     * Inflated with no parent and not attached; the base class places the root view.
     */
    override fun createBinding(inflater: LayoutInflater): FragmentBottomMuscleBinding =
        FragmentBottomMuscleBinding.inflate(inflater, null, false)

    override fun initView(bundle: Bundle?) {
        // The hidden start, the touch and cache resets, the history's base step and the help run
        // only on a fresh start; the lists, listeners, observers and history callbacks are set up
        // on every view creation, including restore.
        if (bundle == null) {
            // On a fresh start the part list waits 40 dp below its place and fully transparent,
            // ready for a slide-in.
            binding!!.layoutMenu.translationY = menuOffset()
            binding!!.layoutMenu.alpha = 0.0f
        }
        // Returns false, so the list still handles its own scrolling and item taps.
        binding!!.layoutMenu.setOnTouchListener { _, _ -> false }
        // Tapping the part that is already selected runs the muscle task again instead of
        // reselecting it.
        editAdapter.onSelectedClick = { startProcess() }
        // Taps are debounced by 300L and select the part with a smooth scroll to the centre.
        editAdapter.setOnItemClickListener(DebouncedClickListener(300L) { _, _, position ->
            selectMenu(position, true)
        })
        binding!!.layoutMenu.apply {
            layoutManager = CenterLayoutManager(hostContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = editAdapter
        }
        // 初始化二级编辑菜单
        if (bundle == null) {
            binding!!.layoutEdit.translationY = menuOffset()
            binding!!.layoutEdit.alpha = 0.0f
            ViewVisibilityUtils.hide(binding!!.layoutEdit)
        }
        binding!!.layoutEdit.setOnTouchListener { _, _ -> false }

        val editItemAdapter = MuscleEditAdapter(MuscleEditItems.items)
        menuAdapter = editItemAdapter
        editItemAdapter.setOnItemClickListener(DebouncedClickListener(300L) { _, _, position ->
            editItemAdapter.select(position)
            // getOrNull keeps a stale position from throwing if the list changed between the tap
            // and the callback.
            editItemAdapter.items.getOrNull(position)?.let { aiMuscleModel().handleTouchState(it.type) }
        })
        binding!!.layoutEdit.apply {
            layoutManager =
                CenterLayoutManager(hostContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = menuAdapter
        }
        // Edit item 1 starts selected; EnterAdjustEvent selects the same index again.
        menuAdapter?.select(1)

        if (bundle == null) {
            // On a fresh start GL touches and drawing begin switched off.
            GLTouchManager.getInstance().reset()

            GLTouchManager.getInstance().setTouchEnabled(false)
            GLTouchManager.getInstance().setDrawableEnabled(false)
        }

        // Any processing emission clears isAnimating, so canEdit() can pass even if no animation
        // callback ran.
        aiMuscleModel().processingLiveData.observe(viewLifecycleOwner) {
            isAnimating = false
        }
        aiMuscleModel().progressLiveData.observe(viewLifecycleOwner) {
        }
        // An edit shows the full compare menu, except while an apply is running.
        aiMuscleModel().editedLiveData.observe(viewLifecycleOwner) {
            if (it && !aiMuscleModel().isApplying) {
                bottomModel().requestMenuEvent(CompareMode.AllType)
            }
        }
        aiMuscleModel().undoEnabled.observe(viewLifecycleOwner) {
        }
        aiMuscleModel().redoEnabled.observe(viewLifecycleOwner) {
        }
        editModel().compareLiveData.observe(viewLifecycleOwner) {
        }
        editModel().compareVisibleLiveData.observe(viewLifecycleOwner) {
        }
        bottomModel().menuItemState.observe(viewLifecycleOwner) {
        }
        bottomModel().layerState.observe(viewLifecycleOwner) {
        }

        // drop(1) skips the first value the flow delivers when collection starts, so a slider
        // state left over from before does not start a task. The addToHistory filter keeps only
        // committed values.
        lifecycleScope.launch {
            // The shared slider's release (0 / 50 / 100) sets the muscle intensity; a changed one runs the task.
            app.billing.ControlState.getInstance().scrollFlow.drop(1)
                .filterIsInstance<app.makeup.state.SeekbarControlInfo>().filter { it.addToHistory }
                .collect { if (aiMuscleModel().updateIntensity(it.intensity)) startProcess() }
        }
        lifecycleScope.launch {
        }

        if (bundle == null) {
            // Reset the bottom panel before anything else on this screen uses it.
            bottomModel().resetPanel()

            // 清理上次的肌肉缓存文件
            aiMuscleModel()
            try {
                val appContext = AppApplication.mContext
                // Removes the ".muscle" folder under the app cache folder by two delete calls; any
                // exception is logged and setup goes on.
                val cacheDir = CacheFolderUtils.getCacheFolder(appContext) + File.separator + ".muscle"
                FileUtils.deleteDirectory(cacheDir)
                FileUtils.deleteRecursively(File(cacheDir))
            } catch (e: Exception) {
                Logger2.logError("clearMuscleFileCache error: ", e.message, "AIMuscleViewModel")
            }
            // Clears queued analytics events and tags what follows with the "Use_Body" module.
            ModulesEventHelper.pendingEvents.clear()
            ModulesEventHelper.currentModule = "Use_Body"
        }

        // 初始化历史记录
        val muscleViewModel = aiMuscleModel()
        // Seeds the history on a fresh start: it clears the step cache, the tab map and both
        // listeners, then adds a base step with an empty key and the current image's path as
        // result (empty if there is no image). The tab map is cleared once more after that step is
        // added.
        if (bundle == null) {
            val appContext = AppApplication.mContext
            val imageItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)")
                .editHistory.currentImage()
            val initPath = imageItem?.assetPath ?: ""
            val history = muscleViewModel.muscleCache
            history.stepCache.clear()
            history.tabStepMap.clear()
            history.graphicsListener = null
            history.operationListener = null
            history.addOperationStep(MuscleStep("", initPath))
            history.tabStepMap.clear()
            // The cache holds its graphics listener only weakly, so it does not keep the view
            // model alive.
            muscleViewModel.muscleCache.graphicsListener = WeakReference(muscleViewModel)
        }
        // The cache holds this callback only through a WeakReference, so the historyCallback field
        // supplies the strong reference; without it the callback could be collected while the
        // screen is still open.
        val callback = HistoryCallback(muscleViewModel)
        historyCallback = callback
        muscleViewModel.muscleCache.operationListener = WeakReference(callback)
        // Routes history results to accept() and task results to onPromptSent/onPromptSelected.
        aiMuscleModel().operationCallback = this
        // The muscle task reports to the view model (clearSession detaches it).
        aiMuscleModel().sessionState.processor.listener = aiMuscleModel()
        // Registers this fragment as the view model's pending edit hint on every view creation.
        aiMuscleModel().pendingEditHint = this

        if (bundle == null) {
            EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.h))

            // 首次进入时显示帮助
            if (!PrefsHelper.readPrefBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "HasShowMuscleHelp", false)) {
                val editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
                editor.putBoolean("HasShowMuscleHelp", true)
                EventBus.getInstance().post(ShowHelpEvent(6003, 6003))
            }

            val initViewModel = aiMuscleModel()
            initViewModel.viewModelScope.launch {
            }
        }
    }

    /** Requests from the bottom bar count only once the view exists. */
    val isViewReady: Boolean get() = isAdded && view != null

    /**
     * Shows or hides the loading state.
     */
    fun setBusyState(busy: Boolean) = setLoading(busy)

    /**
     * Reports busy for the whole time an apply is running.
     */
    override fun isBusy() = aiMuscleModel().isApplying

    /**
     * isApplying is set before applyMuscleEdit so canEdit(), isBusy() and getTouchHandler() refuse
     * during the apply. The method returns true even when the edit was refused.
     */
    override fun onApply(): Boolean {
        if (canEdit()) {
            setLoading(true)
            aiMuscleModel().isApplying = true
            aiMuscleModel().applyMuscleEdit()
        }
        return true
    }

    /**
     * isToRegen is passed as the grid visibility of the edit view's container item.
     */
    override fun onCompare(isToRegen: Boolean) {
        if (canEdit()) {
            // While pressed the layers show the original.
            GraphicsItemCompareHelper.getInstance().setGridVisibility(aiMuscleModel().editView.getContainerItem4(), isToRegen)
        }
    }

    /**
     * Returns no touch handler while detached or applying, so gestures cannot change the image
     * during an apply.
     */
    override fun getTouchHandler(): FrameRenderer? {
        if (!isAdded || aiMuscleModel().isApplying) {
            return null
        }
        return aiMuscleModel().editView
    }

    /**
     * Muscle history takes precedence; with neither kind of history, undo/redo gets no manager.
     */
    override fun getUndoRedoManager(): ActionHandler? {
        if (aiMuscleModel().hasMuscleHistory()) {
            return primaryBrush
        }
        if (aiMuscleModel().hasAdjustHistory()) {
            return secondaryBrush
        }
        return null
    }

    /**
     * Recomputes the part list's side margins for the new screen width and keeps the current
     * selection.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMenuLayout(
            resources.displayMetrics.widthPixels,
            editAdapter.selectedPosition,
            editAdapter.items
        )
    }

    /**
     * Ending the session with each view means a restored view goes through initView's listener
     * wiring again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        aiMuscleModel().clearSession()
    }

    /**
     * Makes the shared seek bar touchable again and turns off the section stepping and marks that
     * resetSeekBar set, so other screens get a plain slider.
     */
    override fun onDestroy() {
        val bar = EditBottomState.belleRiaTransaction.getSeekBar()
        bar.setTouchAble(true)
        val configBuilder = bar.configBuilder
        configBuilder.seekBySection = false
        configBuilder.showSectionMark = false
        configBuilder.build()
        bar.setOnConvertProgressListener(null)
        super.onDestroy()
    }

    /**
     * Acts only if the user is now pro: it hides the pro screen, redraws the parts so their badges
     * update, hides the reset button and runs the muscle task without regenerate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseSuccessEvent) {
        if (ProManager.getInstance(context).isPro()) {
            ProFragmentHelper.hide(hostActivity(), shareViewModel)

            editAdapter.notifyDataSetChanged()
            updateResetButton(false)
            aiMuscleModel().processMuscle(false)
        }
    }

    /**
     * Invalid parameters or a failed start close the processing screen. When offline it returns
     * silently (startProcess shows a toast instead), and processMuscle is called with true here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RegenerateEvent) {
        if (!aiMuscleModel().hasValidParams()) {
            finishProcess()
            return
        }

        if (!NetworkUtils.isAvailable(AppApplication.mContext)) {
            return
        }

        if (!aiMuscleModel().processMuscle(true)) {
            finishProcess()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EnterAdjustEvent) {
        // Level-2 brush strokes go into a fresh brush session.
        secondaryBrush.startSession()

        // The edit list is shown before switchPanel so its slide-in is visible.
        ViewVisibilityUtils.show(binding!!.layoutEdit)

        menuAdapter?.run {
            select(1)
            val size = items.size
            val selected = selectedPosition
            // Reads the selection only when it is in range, so a stale index does nothing.
            val selectItem = if (selected in 0 until size) items[selected] else null
            selectItem?.let {
                aiMuscleModel().handleTouchState(it.type)
            }
        }
        // 进入二级编辑
        aiMuscleModel().editLevel = EditLevel.Level2
        // The first argument slides in, so the edit list enters and the part list leaves.
        switchPanel(binding!!.layoutEdit, binding!!.layoutMenu)
        aiMuscleModel().panelState.update { CoordinatorAlpha(0L, false, true) }
        editModel().updateAnimation(200L, false)
        // The 300 ms delay matches the start delay of the incoming list in switchPanel. handler
        // may be null, in which case nothing is posted.
        handler?.postDelayed(app.ui.edit.ShowMuscleItemRunnable(this), 300L)
        bottomModel().hideLayerAnimated()
        bottomModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)

        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.h))
    }

    /**
     * Re-applies a history step. A MuscleStep's result image is drawn and its key becomes the edit
     * path. The task source becomes the key for a cached tab step and the result otherwise, so the
     * next run starts from the step's input or from its output. For cached tab steps the slider
     * follows the step's intensity: "high" gives 100, "low" gives 50, anything else gives 0. Other
     * steps reset it to 0.
     */
    override fun accept(v: AIMuscleViewModel.OperationStepWrapper) {
        // Guards against a null step passed in through the Java Consumer interface.
        v ?: return

        // 标识当前正在点击底部菜单
        editModel().markMenuClick()

        val step = v.step
        if (step != null) {
            val viewModel = aiMuscleModel()
            val paramsHolder = viewModel.editState
            paramsHolder.recordKeys.clear()
            val isMuscleStep = step is MuscleStep
            if (isMuscleStep) {
                val muscleStep = step
                viewModel.editView.applyMuscleResult(muscleStep.result)
                paramsHolder.path = muscleStep.key.orEmpty()
            }
            aiMuscleModel().updateMuscleState()
            val stepViewModel = aiMuscleModel()
            val processor = stepViewModel.sessionState
            if (isMuscleStep) {
                if (stepViewModel.isCachedTabStep(step)) {
                    processor.sourcePath = step.key
                } else {
                    processor.sourcePath = step.result
                }
            }

            var intensity = 0f
            if (aiMuscleModel().isCachedTabStep(step)) {
                if (isMuscleStep) {
                    val level = step.intensity
                    if (level == "high") {
                        intensity = 100f
                    } else if (level == "low") {
                        intensity = 50f
                    }
                }
                resetSeekBar(intensity)
                aiMuscleModel().updateIntensity(intensity)
            } else {
                resetSeekBar(0f)
                aiMuscleModel().updateIntensity(0f)
            }
        }
        updateResetButton(false)
    }

    /**
     * Handles a successful task. If the selected part has value 5 and a tab key, it stores
     * "once_for_free_<tabKey>" as true. Then it records the result in the history, draws it, and
     * closes the processing screen.
     */
    override fun onPromptSent(result: String) {
        Logger.d("AIMuscleFragment", " onProcessSuccess isSuccess: true , isAiTask: true ")
        val selectedItem = editAdapter.getSelectedItem()
        if (selectedItem != null && selectedItem.value == 5) {
            val tabKey = MuscleTabs.tabKeys[selectedItem.id]
            if (tabKey != null) {
                val key = "once_for_free_$tabKey"
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.mContext, "AppData", "getInstance(...)", key, true)
            }
        }

        // 把结果加入历史记录
        val viewModel = aiMuscleModel()
        val history = viewModel.muscleCache
        val paramsHolder = viewModel.editState
        val params = paramsHolder.muscleConfig
        val inputPath = viewModel.sessionState.sourcePath ?: ""
        var lastPath = ""
        paramsHolder.path = inputPath
        Logger.d(
            "AIMuscleViewModel",
            "addMuscleResultToHistory inputPath = $inputPath; params = $params; result = $result"
        )
        // When no intensity step exists yet for this input and part, a new history step is pushed
        // and the tab map restarts with the original (intensity "") and this result. Example:
        // input A at "low" gives R1, so step (A,R1) is added and the map holds A under "" and R1
        // under "low".
        val hasFirstStep = history.hasIntensityStep(inputPath, params.humanPart)
        val tabResults = history.tabStepMap
        if (hasFirstStep) {
            Logger.d("AIMuscleViewModel", "addMuscleResultToHistory checkHasFirstTabOperationStep true")
            val currentStep = history.getCurrentStep()
            if (currentStep is MuscleStep) {
                val humanPart = params.humanPart
                val intensity = params.intensity
                val muscleResult = ResourcePaths(inputPath, result)
                muscleResult.humanPart = params.humanPart
                params.intensity
                // If the current step has a result and its key equals the input path of the tab
                // map's first key, the result is replaced in place. Example: after A low→R1,
                // running "high" gives R2 and the same step's result becomes R2, with no new step.
                // Otherwise a new step is pushed.
                history.putIntensityStep(inputPath, humanPart, intensity, muscleResult)
                if (tabResults.isNotEmpty()) {
                    lastPath = tabResults.keys.first().inputPath
                }
                val stepInput = currentStep.key
                if (currentStep.result.length > 0 && !stepInput.isNullOrEmpty() && stepInput == lastPath) {
                    currentStep.result = result
                    currentStep.applyParams(params)
                } else {
                    val newStep = MuscleStep(inputPath, result)
                    newStep.applyParams(params)
                    history.addOperationStep(newStep)
                }
            }
        } else {
            val newStep = MuscleStep(inputPath, result)
            newStep.applyParams(params)
            history.addOperationStep(newStep)
            tabResults.clear()
            val humanPart = params.humanPart
            val originResult = ResourcePaths(inputPath, inputPath)
            originResult.humanPart = humanPart
            history.putIntensityStep(inputPath, humanPart, "", originResult)
            val resultHumanPart = params.humanPart
            val intensity = params.intensity
            val muscleResult = ResourcePaths(inputPath, result)
            muscleResult.humanPart = params.humanPart
            params.intensity
            history.putIntensityStep(inputPath, resultHumanPart, intensity, muscleResult)
        }
        viewModel.editView.applyMuscleResult(result)
        aiMuscleModel().updateMuscleState()
        // Posting defers closing the processing screen until after this history update and redraw
        // have run.
        handler.post { finishProcess() }
    }

    /**
     * A failed task only logs and closes the processing screen; history and the image stay
     * unchanged.
     */
    override fun onPromptSelected(contentType: String, errorCode: Int, promptInfo: PromptInfo?) {
        Logger.d(
            "AIMuscleFragment",
            " onProcessFailed contentType: $contentType , errorCode: $errorCode , promptInfo: $promptInfo "
        )
        handler.post { finishProcess() }
    }

    /**
     * 只有在可编辑状态、没有正在保存、非动画状态才能编辑
     */
    fun canEdit(): Boolean {
        return isAdded && !aiMuscleModel().isApplying && !isSaving && !isAnimating
    }

    /**
     * Refreshes the reset button first, then removes the processing screen if one is present.
     */
    fun finishProcess() {
        updateResetButton(false)
        val fragment = FragmentUtils.findFragment(hostActivity(), AiMuscleProcessingFragment::class.java)
        if (fragment is AiMuscleProcessingFragment) {
            fragment.removeSelf()
        }
    }

    fun aiMuscleModel() = aiMuscleViewModel

    fun bottomModel() = bottomViewModel

    fun editModel() = editViewModel

    /**
     * Runs the muscle task for the current parameters. Invalid parameters close the processing
     * screen, and no network shows a toast and stops.
     */
    fun startProcess() {
        if (!aiMuscleModel().hasValidParams()) {
            finishProcess()
            return
        }

        if (!NetworkUtils.isAvailable(AppApplication.mContext)) {
            ToastHelper.show(LocaleUtils.getStringById(R.string.no_network))
            return
        }

        // Runs only when the processor is not paid or the feature is unlocked; otherwise nothing
        // starts here. lastClickTime moves only when at least 300 has passed since it last moved,
        // and processMuscle does not depend on it.
        if (!aiMuscleModel().sessionState.processor.isPaid || aiMuscleModel().isUnlocked) {
            val currentTimeMillis = System.currentTimeMillis()
            if (abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
                ClickUtils.lastClickTime = currentTimeMillis
            }
            if (!aiMuscleModel().processMuscle(false)) {
                finishProcess()
            }
        }
    }

    /**
     * Picks the reset icon state: emitBrushState(icon, true) shows it and (-1, false) hides it.
     * The checks run in order: invalid parameters hide it, alwaysShowRegenBtn shows it, a cached
     * result found by the view model or by the processor hides it, a pro user hides it, and
     * otherwise it is shown only when the current parameter key is already recorded.
     */
    fun updateResetButton(alwaysShowRegenBtn: Boolean) {
        if (!aiMuscleModel().hasValidParams()) {
            aiMuscleModel().reshapeController.emitBrushState(-1, false)
            bottomModel().hideLayerAnimated()
            return
        }

        if (alwaysShowRegenBtn) {
            aiMuscleModel().reshapeController.emitBrushState(R.mipmap.icon_remove_reset, true)
            bottomModel().hideLayerAnimated()
            return
        }

        if (aiMuscleModel().findCachedResult() != null) {
            aiMuscleModel().reshapeController.emitBrushState(-1, false)
            bottomModel().hideLayerAnimated()
            return
        }

        // 当前参数是否已有缓存结果
        val viewModel = aiMuscleModel()
        val hasCache = if (viewModel.hasValidParams()) {
            // Checks against a copy of the parameters, so the check cannot change the live config.
            // Any throwable counts as no cache.
            val params = viewModel.editState.muscleConfig.copy()
            val processor = viewModel.sessionState
            try {
                val bitmap = processor.bitmap()
                processor.processor.checkCachedResult(params, bitmap, processor.sourcePath ?: "")
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
        if (hasCache) {
            aiMuscleModel().reshapeController.emitBrushState(-1, false)
            bottomModel().hideLayerAnimated()
            return
        }

        if (ProManager.getInstance(hostContext()).isPro()) {
            aiMuscleModel().reshapeController.emitBrushState(-1, false)
            bottomModel().hideLayerAnimated()
        } else {
            val stateViewModel = aiMuscleModel()
            // Counts as recorded only for a paid processor that is unlocked, when the key built
            // from the path and the parameter key is in recordKeys.
            val contains = if (stateViewModel.sessionState.processor.isPaid && stateViewModel.isUnlocked) {
                val paramsHolder = stateViewModel.editState
                val key = EditParamLabels.addEditParamBizNumLabel(paramsHolder.path, paramsHolder.muscleConfig.getParamKey())
                paramsHolder.recordKeys.contains(key)
            } else {
                false
            }
            val item = editAdapter.getSelectedItem()
            if (item != null) {
                // Free users without a recorded key get a tip named after the selected part; in
                // every other case the layer panel is hidden.
                val tipType = MuscleTabs.getTipType(item)
                val name = LocaleUtils.getStringById(item.minHeight)!!
                if (!ProManager.getInstance(hostContext()).isPro() && !contains) {
                    if (!aiMuscleModel().hasValidParams()) {
                        bottomModel().hideLayerAnimated()
                    } else {
                        bottomModel().setMenuItem(MuscleTabs.createTip(tipType, name))
                    }
                } else {
                    bottomModel().hideLayerAnimated()
                }
            }
            if (contains) {
                aiMuscleModel().reshapeController.emitBrushState(R.mipmap.icon_remove_reset, true)
            } else {
                aiMuscleModel().reshapeController.emitBrushState(-1, false)
            }
        }
    }

    /**
     * Centres the parts when they fit. The margin is half the width left over after the items and
     * is used only if it beats dp_11. Example: if dp_65 resolves to 195 px on a 1080 px screen, 4
     * items leave 300 px and get a 150 px margin, while 6 items need 1170 px and keep dp_11.
     */
    fun updateMenuLayout(vWidth: Int, diffPos: Int, data: List<ToggleGroupMenuItem>) {
        var margin = resources.getDimension(R.dimen.dp_11).toInt()
        if (data.isNotEmpty()) {
            val itemWidth = resources.getDimension(R.dimen.dp_65).toInt()
            val rvWidth = vWidth - data.size * itemWidth
            if (rvWidth > margin * 2) {
                margin = (rvWidth / 2f).toInt()
            }
        }
        val layoutMenu = binding!!.layoutMenu
        val itemDecorationCount = layoutMenu.itemDecorationCount
        for (index in 0 until itemDecorationCount) {
            layoutMenu.removeItemDecorationAt(index)
        }
        layoutMenu.context
        layoutMenu.addItemDecoration(EdgeSpacingDecoration(0, margin))
        editAdapter.apply {
            // Submits the data and restores the selection once the new spacing is in place.
            submitList(data)
            setSelected(diffPos)
        }
    }

    /**
     * Switching part clears recorded keys, the edit path and the tab map. It maps ids 6301 to 6306
     * to their tab names (any other id gives ""), resets the parameters to that part, and points
     * the task source at the current history step's result, so the next run starts from the latest
     * image.
     */
    fun selectPart(item: ToggleGroupMenuItem) {
        val viewModel = aiMuscleModel()
        val paramsHolder = viewModel.editState
        paramsHolder.recordKeys.clear()
        paramsHolder.path = ""
        val history = viewModel.muscleCache
        history.tabStepMap.clear()
        val params = paramsHolder.muscleConfig
        paramsHolder.tabName = when (item.id) {
            6301 -> "body"
            6302 -> "abs"
            6303 -> "v-line"
            6304 -> "pecs"
            6305 -> "breasts"
            6306 -> "arm"
            else -> ""
        }
        params.reset()
        params.humanPart = paramsHolder.tabName
        val tabHistory = history.getCurrentStep()
        if (tabHistory is MuscleStep) {
            viewModel.sessionState.sourcePath = tabHistory.result
        }
        bottomModel().hideLayerAnimated()
        aiMuscleModel().reshapeController.emitBrushState(-1, false)
        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.h))
    }

    /**
     * Returns true for any position in range, even when it is already selected and nothing
     * changes, and false otherwise. A real change resets the slider to 0 before the part's state
     * is reset.
     */
    fun selectMenu(diffPos: Int, smoothScroll: Boolean): Boolean {
        if (diffPos >= 0) {
            if (diffPos < editAdapter.items.size) {
                if (editAdapter.selectedPosition != diffPos) {
                    val item = editAdapter.items.getOrNull(diffPos) ?: return false
                    editAdapter.setSelected(diffPos)
                    editModel().updateText(true, getString(item.minHeight), 6003, -1)
                    resetSeekBar(0f)
                    selectPart(item)
                    // 滚动到中心
                    if (smoothScroll) {
                        // Posted so the scroll runs after the list has laid out.
                        binding!!.layoutMenu.post { scrollToCenter(diffPos) }
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * The offset puts an item dp_65 wide in the middle. It falls back to the screen width before
     * layout and never goes below 0. Example: a width of 1080 with 195 px items gives (1080 − 195)
     * / 2 = 442.
     */
    fun scrollToCenter(fPos: Int) {
        val offset = ((binding!!.layoutMenu.width.takeIf { it > 0 }
            ?: DisplayUtils.getScreenWidth(context))
            .minus(resources.getDimensionPixelSize(R.dimen.dp_65))
            .div(2))
            .takeIf { it >= 0 } ?: 0
        (binding!!.layoutMenu.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(fPos, offset)
    }

    /**
     * Adds at most one AiMuscleProcessingFragment.
     */
    fun showResultFragment() {
        // Only a newly added processing screen gets the retry callback; an existing one is left as
        // it is.
        if (FragmentUtils.findFragment(hostActivity(), AiMuscleProcessingFragment::class.java) == null) {
            val bundle = Bundle()
            val fragment = FragmentUtils.addFragment(
                hostActivity(),
                AiMuscleProcessingFragment::class.java,
                bundle,
                false
            )
            if (fragment is AiMuscleProcessingFragment) {
                fragment.retryCallback = resultFragmentListener
            }
        }
    }

    /**
     * The second view slides down 40 dp and fades out over 300 ms starting at once. The first view
     * waits 300 ms, then slides up and fades in over 200 ms, so it enters only after the other has
     * left. isAnimating stays true until the first view's animation ends.
     */
    fun switchPanel(menuView: RecyclerView, editView: RecyclerView) {
        isAnimating = true
        val deltaHeight = menuOffset()
        // 第一个控件移入并显示
        val translateDownAnim = ObjectAnimator.ofFloat(
            menuView, View.TRANSLATION_Y,
            deltaHeight, 0f
        ).apply {
            addUpdateListener {
                // Alpha follows the animation's progress from 0 to 1 and is capped at 1.
                menuView.alpha = (it.animatedFraction + 0.0f).coerceAtMost(1.0f)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    menuView.alpha = 1.0f
                    isAnimating = false
                }
            })
            duration = 200L
            startDelay = 300L
            interpolator = AccelerateDecelerateInterpolator()
        }
        translateDownAnim.start()
        // 第二个控件移出并隐藏
        val translateUpAnim = ObjectAnimator.ofFloat(
            editView, View.TRANSLATION_Y,
            0f, menuOffset()
        ).apply {
            addUpdateListener {
                editView.alpha = (1.0f - it.animatedFraction).takeIf { it >= 0 } ?: 0.0f
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Hidden only after it has faded, so it takes no taps while out of sight.
                    ViewVisibilityUtils.hide(editView)
                }
            })

            duration = 300L
            startDelay = 0L
            interpolator = AccelerateDecelerateInterpolator()
        }
        translateUpAnim.start()
    }

    /**
     * Returns to the part list, shows the processing screen once the 300 ms slide-out has run, and
     * restores the full compare menu. Free users get a part tip when the parameters are valid, no
     * cached result exists and no task is running.
     */
    fun backToLevel1() {
        aiMuscleModel().editLevel = EditLevel.Level1
        val layoutMenu = binding!!.layoutMenu
        val layoutEdit = binding!!.layoutEdit
        switchPanel(layoutMenu, layoutEdit)
        aiMuscleModel().panelState.update { CoordinatorAlpha(0L, true, false) }
        editModel().updateAnimation(200L, false)
        // 延时(退出动画执行时长)显示ResultFragment
        handler?.postDelayed({
            showResultFragment()
        }, 300L)

        if (!ProManager.getInstance(hostContext()).isPro()) {
            if (!aiMuscleModel().hasValidParams()) {
                bottomModel().hideLayerAnimated()
            } else if (aiMuscleModel().findCachedResult() == null) {
                if (!aiMuscleModel().isProcessing) {
                    val item = editAdapter.getSelectedItem()
                    if (item != null) {
                        // 取Tab对应的key
                        val tipType = MuscleTabs.getTipType(item)
                        val name = LocaleUtils.getStringById(item.minHeight)!!
                        bottomModel().setMenuItem(MuscleTabs.createTip(tipType, name))
                    }
                }
            }
        }
        bottomModel().requestMenuEvent(CompareMode.AllType)

        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.h))
    }

    /**
     * The distance the two lists slide: 40 dp in pixels.
     */
    companion object {
        @JvmStatic
        fun menuOffset(): Float = dpToPx(40f).toFloat()

        /**
         * Sets the shared slider to range 0 to 100 with two sections and section stepping, so it
         * settles on 0, 50 or 100, the same values accept() maps "low" and "high" to. pro is the
         * starting progress, and the thumb takes the cached dominant colour.
         */
        @JvmStatic
        fun resetSeekBar(pro: Float) {
            val bar = EditBottomState.belleRiaTransaction.getSeekBar()
            val configBuilder = bar.configBuilder
            configBuilder.thumbColor(ColorCacheHolder.getInstance().dominantColor)
            configBuilder.trackColor = -1
            configBuilder.sectionTextColor = 0
            configBuilder.showProgressBubble = false
            configBuilder.autoAdjustSectionMark = true
            configBuilder.touchToSeek = true
            configBuilder.drawThumb = true
            configBuilder.min = 0.0f
            configBuilder.max = 100.0f
            configBuilder.progress = pro
            configBuilder.sectionCount = 2
            configBuilder.seekBySection = true
            configBuilder.showSectionMark = true
            configBuilder.build()
            bar.setOnConvertProgressListener(null)
        }
    }

    /** Retry hook the processing screen holds; it reaches this fragment through outerFragment. */
    class RetryCallback(@JvmField val outerFragment: AIMuscleFragment)
}
