/*
 * Shows the eye colour resources as a list and keeps it in step with the shared makeup view
 * models. Menu updates from the eye view model refill the adapter. Once the view is prepared and
 * eye colour is the active edit type, the list scrolls to the colour cached for the current face
 * and applies it. Applying a colour, from a scroll or a debounced item click, updates history and
 * edit-button state, picks the compare mode and sets the feature intensity. For a non-original
 * colour it also sets up the seek bar.
 */
package app.ui.edit

import app.edit2.FaceFeatureCache
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.collage.EyeResourceData
import app.collections.ListUtils2
import app.compare.CompareMode
import app.coordinator.EyeFragment
import app.image.DisplayUtils as ScreenUtils
import app.edit.viewmodel.MakeupEyeViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.belleria.EditBottomState
import app.editor.adapter.MakeupResourceAdapter
import logging.Logger2
import app.widget.bubble.DisplayUtils
import app.spacing.EdgeSpacingDecoration
import app.adjust.AdjustType
import app.ui.view.DimensionUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.DataHolderViewModel
import app.viewmodel3.ImageEditingViewModel2
import app.imagefilter.LogUtil
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch
import kotlin.math.abs

class EyeColorListFragment : BaseEditFragment<FragmentMakeupEyeListLayoutBinding>() {

  val makeupViewModel: MakeupEyeViewModel by viewModels(ownerProducer = { MultiAction(this, 0).invoke() as ViewModelStoreOwner })
  /**
   * Scoped to the parent fragment, so this instance is shared with any sibling fragments of the
   * same parent.
   */
  val editViewModel: MakeupViewModel2 by viewModels(ownerProducer = { requireParentFragment() })
  /**
   * Both of these are activity-scoped, so their state outlives this fragment's view.
   */
  val sharedViewModel: CoordinatorViewModel2 by activityViewModels()
  val bottomViewModel: DataHolderViewModel by activityViewModels()
  val eyeColorAdapter = MakeupResourceAdapter()
  var isUpdating = false
  /** The eye colour page is the one on show (MakeupCoordinatorPage). */
  var visible = false
  override fun createBinding(inflater: LayoutInflater): FragmentMakeupEyeListLayoutBinding = FragmentMakeupEyeListLayoutBinding.inflate(inflater, null, false)

  override fun isUnlockedOrFree(unlockType: Int): Boolean {
    return SubscriptionManager.getInstance12(context).canAccessMakeup(unlockType)
  }

  override fun initView(savedInstanceState: Bundle?) {
    isViewPrepared = true
    LogUtil.logFlag("afterCreate: savedInstanceState == null ? ", "EyeColorListFragment", savedInstanceState == null)
    eyeColorAdapter.showHeader = false
    eyeColorAdapter.showFooter = false
    // Clicks closer together than 500 ms are dropped before the item listener sees them.
    eyeColorAdapter.setOnItemClickListener(DebouncedClickListener(500L, EyeColorItemClickListener(eyeColorAdapter, this)))
    with(binding.eyeEditList) {
      layoutManager = CenterLayoutManager(getAppContext(), 0, false)
      setItemAnimator(null)
      setAdapter(eyeColorAdapter)
      getContext()
      addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dpToPxInt(7f)))
    }
    editViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { BodyActionDispatcher(this, 1).invoke(it) }
    // As the other eye lists: a menu response resubmits the eye color items, then the list scrolls
    // to the selection once ready.
    makeupViewModel.menuLiveData.observe(viewLifecycleOwner) { menu ->
      if (menu != null) {
        makeupViewModel.findItemByType(AdjustType.EYE_COLOR)?.let { eyeColorAdapter.submitList(it.items as List<EyeResourceData>) }
      }
      // Runs even when the menu is null, so a ready list is still re-centred on the cached
      // selection.
      if (isReady()) scrollToSelectedColor()
    }
    makeupViewModel.resetTrigger.observe(viewLifecycleOwner) { BottomPanelCallback3(this, 0).invoke(it) }
    makeupViewModel.stateLiveData.observe(viewLifecycleOwner) { ClickOrModeCallback(this, 1).invoke(it) }
    editViewModel.busyLiveData.observe(viewLifecycleOwner, FragmentCallback4(this, 1))
    viewLifecycleOwner.lifecycleScope.launch(block = ResourceDownloadFlowCoroutine2(this))
    // Both initView and enableReady ask the coordinator to show the page for EyeFragment.
    CoordinatorViewModel2.Companion.launchShowCoordinatePage(sharedViewModel, EyeFragment::class.java)
  }

  override fun enableReady() {
    this.isViewPrepared = true
    Logger2.log("EyeColorListFragment", "onFragmentVisible")
    if (isReady()) {
      scrollToSelectedColor()
    }
    CoordinatorViewModel2.Companion.launchShowCoordinatePage(sharedViewModel, EyeFragment::class.java)
  }

  override fun isReady(): Boolean {
    // The extra check keeps scrolling and applying limited to the eye colour edit type, even when
    // the base readiness holds.
    return super.isReady() && makeupViewModel.editType == AdjustType.EYE_COLOR
  }


  override fun onDestroyView() {
    super.onDestroyView()
    // Clears the activity-scoped holder that applyEyeColor writes edit-button state into, after
    // the base view teardown has run.
    bottomViewModel.dataHolder.reset()
  }

  fun applyEyeColor(eyeColor: EyeResourceData, setText: Boolean) {
    val currentTime = System.currentTimeMillis()
    val minClickDelay = 100L

    // Moves endTime forward only when at least 100 ms have passed since it was last set. For
    // example, with endTime 1000 a call at 1050 leaves it unchanged, while a call at 1150 sets it
    // to 1150. The rest of the method runs either way.
    if (abs(currentTime - TimingState.endTime) >= minClickDelay) {
      TimingState.endTime = currentTime
    }

    val currentFaceIndex = layerIdProvider.getCurrentFaceIndex()
    val adjustType = AdjustType.EYE_COLOR

    // An original item leaves the edit button off and uses JustCompare. It returns before any
    // feature, intensity or seek bar setup, so the seek bar keeps its previous configuration.
    if (eyeColor.isOriginal) {
      editViewModel.setHistoryState(true, this.hasTextFor(currentFaceIndex))
      bottomViewModel.dataHolder.updateEditButton(false, hasTextFor(currentFaceIndex))
      getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
      return
    }

    editViewModel.setHistoryState(true, true)
    bottomViewModel.dataHolder.updateEditButton(true, true)
    getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)

    makeupViewModel.setItemFeature(eyeColor.feature)

    // The cached intensity for this face and feature feeds both setIntensity and the seek bar
    // progress, so the two start from the same value.
    val intensity = FaceFeatureCache.getInstance().getValueA(currentFaceIndex, eyeColor.feature, adjustType)

    makeupViewModel.setIntensity(
      intensity,
      makeupViewModel.itemFeature,
      adjustType,
      setText,
      setText
    )

    // The bar runs from 0 to 100 with the cached intensity as its progress, and the settings apply
    // only once build() is called.
    val seekBarConfig = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
    seekBarConfig.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
    seekBarConfig.valueTextColor = -0x1
    seekBarConfig.thumbFillColor = -0x1
    seekBarConfig.sectionLabelColor = -0x1000000
    seekBarConfig.sectionTextSize = DisplayUtils.dpToPx(12)
    seekBarConfig.vibrateEnabled = false
    seekBarConfig.textSize = 0
    seekBarConfig.showSectionText = true
    seekBarConfig.trackHeight(5)
    seekBarConfig.thumbRadius(10)
    seekBarConfig.rangeMin = 0f
    seekBarConfig.rangeMax = 100f
    seekBarConfig.progressValue = intensity
    seekBarConfig.build()
  }

  fun scrollToSelectedColor() {
    val items = eyeColorAdapter.items
    // With no items nothing is selected or scrolled.
    if (items == null || items.isEmpty()) return
    // Nothing happens unless face info exists and is valid.
    layerIdProvider.faceInfo?.takeIf { it.isValid() }?.apply {
      // The selected position comes from the item name cached for the current face, looked up
      // among the adapter's item ids.
      val pos = eyeColorAdapter.indexOfItemId(FaceFeatureCache.getInstance().getValueAStringName(faceIndex, AdjustType.EYE_COLOR))
      eyeColorAdapter.selectedPosition = pos
      eyeColorAdapter.setSelectedPosition(pos)
      val item = ListUtils2.getOrNull(pos, eyeColorAdapter.items)
      // If no item sits at that position, apply and unlock are skipped, but the scroll below still
      // runs.
      if (item != null) {
        // setText is false here, so restoring a selection does not ask setIntensity for text.
        this@EyeColorListFragment.applyEyeColor(item, false)
        this@EyeColorListFragment.applyUnlock(item.getUnlockType(), "eye color")
      }
      with(binding.eyeEditList) {
        val layoutManager = layoutManager
        if (layoutManager is LinearLayoutManager) {
          val screenWidth = ScreenUtils.getScreenWidth(this@EyeColorListFragment.getAppContext())
          val dpToPixels = DimensionUtils.dpToPxInt(75f)
          // Offsets the item by half of the screen width minus 75 dp. For example, a 1080 px
          // screen with 75 dp = 225 px gives (1080 − 225) / 2 = 427 px, which centres a 225 px
          // span.
          layoutManager.scrollToPositionWithOffset(pos, (screenWidth - dpToPixels) / 2)
        }
      }
    }
  }
}
