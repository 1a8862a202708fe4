package app.ui.edit

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.animation2.AnimationCallbacks
import app.collage.DualToggleMenuItem
import app.edit.viewmodel.AiTouchViewModel
import app.edit2.MaskStateStore
import app.editor.adapter.EditBottomAdapter
import app.geom.IntSize
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.CropScopeViewModel
import app.viewmodel3.ImageEditingViewModel2
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.databinding.FragmentBottomAitouchBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.launch
import layout.CropRegionTracker
import touchmode.DrawMode

/**
 * AI touch page [1]: the face tools list, the strength slider and the natural/polished tabs of
 * the tidy tool. The work runs in AiTouchViewModel; per-face values live in MaskStateStore.
 */
class AiTouchFragment : BaseEditFragment4<FragmentBottomAitouchBinding>(), CropRegionTracker.RegionListener {

    companion object {
        /** Back to plain drawing with no face tool bound. */
        @JvmStatic
        fun resetTouchMode() {
            GLTouchManager.getInstance().setMode(DrawMode.None)
        }

        /** Tab views of the tidy tabs take no long clicks (no tooltip). */
        @JvmStatic
        fun blockLongClick(view: View) {
            view.setOnLongClickListener { true }
            view.isLongClickable = false
        }
    }

    private val aiTouchViewModelHolder by viewModels<AiTouchViewModel>()
    @get:JvmName("aiTouchViewModelProp")
    val aiTouchViewModel: AiTouchViewModel get() = aiTouchViewModelHolder
    fun getAiTouchViewModel(): AiTouchViewModel = aiTouchViewModelHolder

    val editViewModel: ImageEditingViewModel2 by activityViewModels()
    val scopeViewModel: Lazy<CropScopeViewModel> = activityViewModels()
    val sharedViewModel: Lazy<CoordinatorViewModel2> = activityViewModels()

    /** Per-face slider values and tidy levels of the tools. */
    val aiTouchState: MaskStateStore get() = MaskStateStore.getInstance()

    val adapter = EditBottomAdapter()
    var listener: AnimationCallbacks? = null

    var ignoreTabSelect = false
    var readyToShow = false
    var suspended = false
    var isDetectFaceFailed = false
    var hasFaceDetected = false
    var loadingDialog: MaterialDialog? = null
    @set:JvmName("setIsPanelVisibleValue") var isPanelVisible = false
    var isAnimating = false
    var isSaving = false
    /** Set once the face tools were set up for the detected faces. */
    var initialized = false
    /** 1 while a tool is being edited, 0 otherwise. */
    var editState = 0
    private var interactionEnabled = true
    private var barLocked = false

    override fun createBinding(inflater: LayoutInflater): FragmentBottomAitouchBinding =
        FragmentBottomAitouchBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        isPanelVisible = true
        binding.rvMasterList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMasterList.adapter = adapter
        binding.seekbar.setOnProgressChangedListener(SeekBarChangeListener(this))
        binding.tabLayoutTidy.teethTidyTabLayout.addOnTabSelectedListener(TabSelectionListener3(this))
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(ClickHandler6(this, 0))
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener { if (interactionEnabled) FragmentLambdaDispatcher(this, 0).invoke(null) }
        binding.bubbleLayout.setOnClickListener(ClickDispatcher2(this, 0))
        CropRegionTracker.getInstance().addListener(this)
        viewLifecycleOwner.lifecycleScope.launch { AITouchSubscribeCoroutine(this@AiTouchFragment).invoke(this) }
        wasShown = true
        consumePendingRoute(1)
    }

    override fun onRegionChanged(region: RectF, size: IntSize) {
        scopeViewModel.value.initRects()
    }

    fun hideBubble() {
        if (isAdded) binding.bubbleLayout.visibility = View.GONE
    }

    /** Slider value [value] (0..1) of the selected tool; [isCompleted] records it in the history. */
    fun applyIntensity(value: Float, isCompleted: Boolean, isChanged: Boolean) {
        if (!interactionEnabled || barLocked) return
        aiTouchViewModel.setIntensity(value, isCompleted, isChanged)
    }

    /** Drops the delayed face-selection work of this page. */
    fun cancelPending() {
        handler.removeCallbacksAndMessages(null)
    }

    fun setInteractionEnabled(enabled: Boolean) {
        interactionEnabled = enabled
        if (isAdded) binding.rvMasterList.isEnabled = enabled
    }

    fun setBarLocked(locked: Boolean) {
        barLocked = locked
        if (isAdded) binding.seekbar.setTouchAble(!locked)
    }

    /** Shows the tidy tabs only for the tidy tool ([item] id 1009) and selects its stored level. */
    fun syncTabSelection(item: DualToggleMenuItem) {
        if (!isAdded) return
        val tidy = item.minWidth == 1009
        binding.tabLayoutTidy.root.visibility = if (tidy) View.VISIBLE else View.GONE
        binding.seekbar.visibility = if (tidy) View.GONE else View.VISIBLE
        if (!tidy) return
        val level = aiTouchState.stringMap[aiTouchState.revision] ?: ""
        val index = when (level) { "natural" -> 1; "polished" -> 2; else -> 0 }
        ignoreTabSelect = true
        binding.tabLayoutTidy.teethTidyTabLayout.getTabAt(index)?.select()
        ignoreTabSelect = false
    }

    /** The hint bubble shows until a tool was used. */
    fun updateBubbleLayout() {
        if (isAdded) binding.bubbleLayout.visibility = if (editState == 0 && !isSaving) View.VISIBLE else View.GONE
    }

    fun updateEditState(state: Int) {
        editState = state
        updateBubbleLayout()
    }

    fun refreshBottomList() {
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        CropRegionTracker.getInstance().removeListener(this)
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }
}
