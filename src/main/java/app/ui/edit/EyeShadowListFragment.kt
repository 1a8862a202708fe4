package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.adjust.AdjustType
import app.billing2.SubscriptionManager
import app.collage.EyeResourceData
import com.chad.library.adapter4.BaseQuickAdapter
import app.edit.viewmodel.MakeupEyeViewModel
import app.edit.viewmodel.MakeupViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.editor.adapter.MakeupResourceAdapter3
import app.spacing.EdgeSpacingDecoration
import app.ui.view.DimensionUtils
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.PresetSupplierLambda
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.AppApplication
import logging.Logger2

/**
 * Eye page 0 (MakeupPagerAdapter): the eye shadow picker, built like the other eye lists. The eye
 * view model belongs to the parent MakeupEyeFragment, so isReady filters for EYE_SHADOW.
 */
class EyeShadowListFragment : BaseEditFragment<FragmentMakeupEyeListLayoutBinding>() {

    private val editViewModel: MakeupEyeViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /** The makeup page's view model, owned by MakeupFragment (two levels up). */
    val faceViewModel = viewModels<MakeupViewModel2>(
        ownerProducer = { PresetSupplierLambda(this, 1).invoke() as ViewModelStoreOwner }
    )

    /** Makeup resources shared by the makeup pages. */
    val makeupViewModel: MakeupViewModel by activityViewModels()

    /** The eye pages' shared events (compare timer), as the eyelid page holds it. */
    val itemEventViewModel: app.viewmodel3.ImageEditEventsViewModel by activityViewModels()

    /** The eye bar's show/hide events, as the eyeliner page holds them (StickerActionCallback kind 1). */
    val barViewModel: app.viewmodel3.PresetsSortEventsViewModel by activityViewModels()

    val eyeShadowAdapter = MakeupResourceAdapter3()

    /** True while the property panel is expanded (StickerActionCallback kind 1). */
    var dirty = false

    fun getMakeupViewModel(): MakeupEyeViewModel = editViewModel

    override fun createBinding(inflater: LayoutInflater) =
        FragmentMakeupEyeListLayoutBinding.inflate(inflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        Logger2.log("EyeShadowListFragment", "afterCreate: savedInstanceState == null ? ${savedInstanceState == null}")
        @Suppress("UNCHECKED_CAST")
        eyeShadowAdapter.setOnItemClickListener(
            EyeShadowListener(eyeShadowAdapter, this) as BaseQuickAdapter.OnItemClickListener<EyeResourceData>
        )
        binding.eyeEditList.apply {
            layoutManager = CenterLayoutManager(AppApplication.mContext, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = null
            adapter = eyeShadowAdapter
            addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dpToPixels(7f).toInt()))
        }
        // The saved-enabled state drives compare; a reset re-selects the face's shadow.
        faceViewModel.value.saveEnabledLiveData.observe(viewLifecycleOwner) { ValueChangeCallback(this, 0).invoke(it) }
        editViewModel.resetTrigger.observe(viewLifecycleOwner, Observer<Boolean> { CallbackHandler(this, 0).invoke(it) })
    }

    override fun isReady(): Boolean =
        super.isReady() && editViewModel.editType == AdjustType.EYE_SHADOW

    override fun enableReady() {
        Logger2.log("EyeShadowListFragment", "onFragmentVisible")
        if (isReady()) scrollToSelectedShadow()
    }

    override fun isUnlockedOrFree(styleId: Int): Boolean =
        SubscriptionManager.getInstance(context).canAccessMakeup(styleId)

    /** Stores the item's feature and applies the face's saved intensity, like the other eye lists. */
    fun applyEyeShadow(item: EyeResourceData, notify: Boolean) {
        val now = System.currentTimeMillis()
        if (Math.abs(now - TimingState.endTime) >= 100L) {
            TimingState.endTime = now
        }
        if (item.isOriginal) return
        editViewModel.setItemFeature(item.feature)
        editViewModel.setIntensity(editViewModel.intensity, editViewModel.itemFeature, AdjustType.EYE_SHADOW, notify, notify)
    }

    /** Selects and centres the anchored item, then re-applies it without notifying. */
    fun scrollToSelectedShadow() {
        val position = eyeShadowAdapter.anchorPosition
        val item = eyeShadowAdapter.items.getOrNull(position) ?: return
        eyeShadowAdapter.selectedPosition = position
        eyeShadowAdapter.notifyDataSetChanged()
        applyEyeShadow(item, false)
        applyUnlock(item.getUnlockType(), "eye shadow")
        binding.eyeEditList.post(EyeListScrollTask4(this, position))
    }
}
