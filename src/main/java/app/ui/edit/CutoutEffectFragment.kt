package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.edit.viewmodel.CutoutEffectViewModel
import app.editor.adapter.CutoutBackgroundAdapter
import app.itemtype.EditLevel
import app.resource.RemoteResourceItem
import app.viewmodel3.BooleanStateViewModel
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.databinding.FragmentBottomCutoutEffectBinding

/**
 * Cutout background page: the background list (level 1) and, once a background is applied, its
 * brush/eraser edit row (level 2). The backgrounds are applied by the cutout's CutoutEffectViewModel.
 */
class CutoutEffectFragment : BaseEditFragment<FragmentBottomCutoutEffectBinding>() {

    private val effectViewModelHolder by viewModels<CutoutEffectViewModel>(ownerProducer = { parentFragment ?: this })
    @get:JvmName("effectViewModelProp")
    val effectViewModel: CutoutEffectViewModel get() = effectViewModelHolder
    fun getEffectViewModel(): CutoutEffectViewModel = effectViewModelHolder

    private val eraserViewModelHolder by activityViewModels<CoordinatorViewModel2>()
    @get:JvmName("eraserViewModelProp")
    val eraserViewModel: CoordinatorViewModel2 get() = eraserViewModelHolder
    fun getEraserViewModel(): CoordinatorViewModel2 = eraserViewModelHolder

    @get:JvmName("getImageEditingViewModelValue") val imageEditingViewModel: ImageEditingViewModel2 by activityViewModels()
    fun getEditorViewModel(): ImageEditingViewModel2 = imageEditingViewModel

    private val brushViewModelHolder by activityViewModels<BooleanStateViewModel>()
    fun getBrushViewModel(): BooleanStateViewModel = brushViewModelHolder

    val effectAdapter = CutoutBackgroundAdapter()
    @get:JvmName("getListLayoutManagerValue") private val listLayoutManager by lazy { LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false) }

    var editLevel = EditLevel.Level1
    var isLoading = false
    var selectedIndex = -1
    /** Set once the applied background was moved, scaled or rotated. */
    var isEdited = false

    /** The eraser hint bubble added over the function container. */
    @JvmField var effectView: View? = null

    override fun createBinding(inflater: LayoutInflater): FragmentBottomCutoutEffectBinding =
        FragmentBottomCutoutEffectBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.cutoutEffectList.layoutManager = listLayoutManager
        binding.cutoutEffectList.adapter = effectAdapter
        val itemClick = CutoutItemClickListener(this, effectAdapter)
        @Suppress("UNCHECKED_CAST")
        effectAdapter.setOnItemClickListener { adapter, view, position ->
            itemClick.onClick(adapter as BaseQuickAdapter<Any, *>, view, position)
        }
        binding.layoutBrush.setOnClickListener(DebouncedClickListener4(this, 0))
        binding.layoutEraser.setOnClickListener(ThrottledFragmentClickListener2(this))
        updateToolColors(false)
    }

    fun getListLayoutManager(): LinearLayoutManager = listLayoutManager

    /** A tapped background whose files are ready: it becomes the selection and is applied. */
    fun onEffectSelected(item: RemoteResourceItem) {
        selectedIndex = effectAdapter.items.indexOf(item)
        applyEffect(item)
    }

    /** Applies [item] as the cutout's background; null clears the selection only. */
    fun applyEffect(item: RemoteResourceItem?) {
        if (item != null) effectViewModel.applyBackgroundItem(item)
        updateBackgroundState(item)
    }

    /** Marks [item] as the selected row of the list (none for null). */
    fun updateBackgroundState(item: RemoteResourceItem?) {
        val index = if (item == null) -1 else effectAdapter.items.indexOf(item)
        selectedIndex = index
        effectAdapter.lastSelected = index
        effectAdapter.notifyDataSetChanged()
    }

    /** Level 2: the brush/eraser row replaces the background list. */
    fun showCutoutEditor(item: RemoteResourceItem?) {
        if (item != null) applyEffect(item)
        if (!isAdded || editLevel == EditLevel.Level2) return
        editLevel = EditLevel.Level2
        slideInView(binding.effectEditLayout)
        slideOutView(binding.cutoutEffectList)
    }

    fun updateEditState(edited: Boolean) {
        isEdited = edited
    }

    /** A capture runs while the loading indicator shows. */
    fun isCapturing(): Boolean = isLoadingShowing()

    /** Raises the page by [offset] px when expanded, back to its rest position otherwise. */
    fun setPanelExpanded(expanded: Boolean, offset: Float?) {
        if (!isAdded) return
        binding.controlFragment.animate().translationY(if (expanded) -(offset ?: 0f) else 0f).setDuration(animDuration).start()
    }

    /** Highlights the eraser tool when [eraserSelected], otherwise the brush. */
    fun updateToolColors(eraserSelected: Boolean) {
        if (!isAdded) return
        binding.iconEraser.isSelected = eraserSelected
        binding.textEraser.isSelected = eraserSelected
        binding.iconBrush.isSelected = !eraserSelected
        binding.textBrush.isSelected = !eraserSelected
    }

    fun removeEffectView() {
        val bubble = effectView ?: return
        (bubble.parent as? ViewGroup)?.removeView(bubble)
        effectView = null
    }

    override fun onDestroyView() {
        removeEffectView()
        super.onDestroyView()
    }
}
