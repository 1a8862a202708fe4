/*
 * Shows the eyelid resources of the eye makeup editor as a horizontal list and applies the chosen
 * one to the current face. A tap on an item not yet on the device starts a download. A tap on a
 * ready item selects it, reports the click to the parent-scoped eye view model and calls
 * applyEyelidItem, which reads the cached intensity and sets up the shared seek bar. enableReady
 * restores the cached selection through scrollToSelectedItem, but only while isReady sees the
 * eyelid edit type.
 */
package app.ui.edit

import app.edit2.FaceFeatureCache
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.billing2.SubscriptionManager
import app.collage.EyeResourceData
import app.compare.CompareMode
import app.coordinator.EyeFragment2
import app.spacing.EdgeSpacingDecoration
import app.edit.viewmodel.MakeupEyeViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.belleria.EditBottomState
import app.editor.adapter.MakeupResourceAdapter3
import app.image.ColorUtils
import app.image.DisplayUtils
import app.imagefilter.LogUtil
import logging.Logger2
import app.adjust.AdjustType
import app.widget.bubble.DisplayUtils as SeekBarUtils
import app.background.ColorCacheHolder
import app.ui.view.DimensionUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditEventsViewModel
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import midaza.bodyeditor.faceapp.R

class EyelidListFragment : BaseEditFragment<FragmentMakeupEyeListLayoutBinding>() {

  /** Scoped to the parent fragment like the other eye lists, whose page changes set its edit type. */
  val eyelidViewModel: MakeupEyeViewModel by viewModels({ requireParentFragment() })
  val itemEventViewModel: ImageEditEventsViewModel by activityViewModels()
  val shellViewModel: CoordinatorViewModel2 by activityViewModels()

  /**
   * Scoped to this fragment alone, unlike the view models above, so its save and busy state last
   * only as long as this fragment.
   */
  val faceViewModel: MakeupViewModel2 by viewModels()
  val eyelidAdapter = MakeupResourceAdapter3()
  var scrollPending = false

  override fun initView(savedInstanceState: Bundle?) {
    this.isViewPrepared = true
    LogUtil.logFlag(
        "afterCreate: savedInstanceState == null ? ",
        "EyelidListFragment",
        savedInstanceState == null
    )
    eyelidAdapter.run {
      animationEnable = false
      isAnimationFirstOnly = false
      // Taps are debounced, and anchorPosition is set for every tap, even one whose item still has
      // to be downloaded; an out-of-range position gives null from getOrNull and the tap does
      // nothing.
      setOnItemClickListener(DebouncedClickListener<EyeResourceData>(500L) { _, _, position ->
        anchorPosition = position
        items.getOrNull(position)?.let { face ->
          // As the other eye lists: an item not on the device is downloaded (online) and selected
          // by its download event; a ready one is selected and applied.
          if (!face.prepare(getAppContext())) {
            // The scroll is posted to the list's queue, so it runs on the UI thread after this
            // click handling; without a network only a toast is shown and nothing is loaded.
            binding.eyeEditList.post(EyeListScrollTask(this@EyelidListFragment, position))
            if (!ColorUtils.isNetworkConnected(getAppContext())) {
              ToastHelper.showToast(getString(R.string.no_network))
            } else {
              eyelidViewModel.loadResource(getAppContext(), face)
            }
            return@let
          }
          // For a ready item the order is: mark the row, scroll to it, report the click to the
          // view model, apply the effect, then check its unlock type.
          setSelectedPosition(position)
          binding.eyeEditList.post(EyeListScrollTask22(this@EyelidListFragment, position))
          eyelidViewModel.performEyeItemClick(face, AdjustType.EYELID)
          applyEyelidItem(face, true)
          applyUnlock(face.unlockType, "eyelid")
        }
      })
    }
    binding.eyeEditList.run {
      layoutManager =
        CenterLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false)
      itemAnimator = null
      adapter = eyelidAdapter
      addItemDecoration(
          EdgeSpacingDecoration(
              0,
              DimensionUtils.dpToPxInt(7f)
          )
      )
    }

    // Every observer is bound to the view's lifecycle, so it stops when the view is destroyed and
    // is added again on the next initView.
    faceViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { ActionDispatcher2(this, 0).invoke(it) }
    eyelidViewModel.menuLiveData.observe(viewLifecycleOwner) { ViewCallbackLambda(this, 1).invoke(it) }
    eyelidViewModel.resetTrigger.observe(viewLifecycleOwner) { FragmentCallback2(this, 0).invoke(it) }
    eyelidViewModel.stateLiveData.observe(viewLifecycleOwner) { EyelashDispatch(this, 0).invoke(it) }
    itemEventViewModel.events.selectedEye.observe(viewLifecycleOwner) { EyeFragmentCallback(this, 1).invoke(it) }
    faceViewModel.busyLiveData.observe(viewLifecycleOwner) { StateChangeCallback(this, 0).invoke(it) }
    // Download events of the eyelid resources, collected on the view's lifecycle scope.
    viewLifecycleOwner.lifecycleScope.launch { registerResourceDownloadFlowEvent() }

    // Called here and in every enableReady, so the page is requested both when the list is created
    // and when it is shown again.
    shellViewModel.launchShowCoordinatePage(EyeFragment2::class.java)
  }

  /**
   * Applies a resource to the face index given by layerIdProvider. The original item only sets
   * history and edit buttons from hasTextFor, switches to plain compare and returns before any
   * intensity or slider work. Any other item enables both, switches to compare with a seek bar and
   * applies its cached intensity.
   */
  fun applyEyelidItem(face: EyeResourceData, anim: Boolean) {
    val now = System.currentTimeMillis()
    // endTime moves only when at least 100 ms have passed since its last value: with endTime 1000,
    // a call at 1050 leaves it, and one at 1100 sets it to 1100.
    if (abs(now - TimingState.endTime) >= 100L) {
      TimingState.endTime = now
    }
    val faceIndex = layerIdProvider.getCurrentFaceIndex()

    if (face.isOriginal) {
      faceViewModel.setHistoryState(true, hasTextFor(faceIndex))
      itemEventViewModel.events.updateEditButton(false, hasTextFor(faceIndex))
      getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
      return
    } else {
      faceViewModel.setHistoryState(true, true)
      itemEventViewModel.events.updateEditButton(false, true)
      getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
    }
    // Stored first because the next call passes it back as the feature whose intensity is set.
    eyelidViewModel.itemFeature = face.feature
    val type = AdjustType.EYELID
    // Cached per face index, feature and type, so each face keeps its own eyelid strength.
    val intensity = FaceFeatureCache.getInstance().getValueA(faceIndex, face.feature, type)
    eyelidViewModel.setIntensity(intensity, eyelidViewModel.itemFeature, type, anim, anim)

    // Intensity slider: range 0..100, starting at the stored intensity
    val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
    configBuilder.secondTrackColor(ColorCacheHolder.getInstance().accentColor)
    configBuilder.thumbColor = -1
    configBuilder.bubbleColor = -1
    configBuilder.bubbleTextColor = -16777216
    configBuilder.bubbleTextSize = SeekBarUtils.dpToPx(12)
    configBuilder.showSectionText = false
    configBuilder.sectionCount = 0
    configBuilder.touchToSeek = true
    configBuilder.trackSize = 5
    configBuilder.trackHeight(10)
    configBuilder.min = 0.0f
    configBuilder.max = 100.0f
    // The slider starts from the same cached value passed to setIntensity, so the slider and the
    // applied effect agree.
    configBuilder.progress = intensity
    configBuilder.build()
  }

  /**
   * Looks up the eyelid resource name cached for the selected face, then selects it, applies it
   * without animation and scrolls to it. Does nothing when the list is empty or no valid face is
   * selected.
   */
  fun scrollToSelectedItem() {
    eyelidAdapter.apply {
      if (!items.isNullOrEmpty()) {
        val selectedFace = layerIdProvider.faceInfo
        if (selectedFace != null && selectedFace.isValid()) {
          val key = selectedFace.faceIndex
          val type = AdjustType.EYELID
          val index = indexOfId(FaceFeatureCache.getInstance().getValueAStringName(key, type))
          anchorPosition = index
          setSelectedPosition(index)
          val resource = items.getOrNull(index)
          resource?.let {
            applyEyelidItem(it, false)
            applyUnlock(it.unlockType, "eyelid")
          }
          (binding.eyeEditList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
              index,
              (DisplayUtils.getScreenWidth(getAppContext()) - DimensionUtils.dpToPxInt(
                  75f
              )) / 2
          )
        }
      }
    }
  }

  override fun createBinding(inflater: LayoutInflater): FragmentMakeupEyeListLayoutBinding {
    return FragmentMakeupEyeListLayoutBinding.inflate(inflater, null, false)
  }

  override fun enableReady() {
    isViewPrepared = true
    Logger2.log("EyelidListFragment", "onFragmentVisible")
    // Only while the parent-scoped view model's edit type is EYELID, so a sibling eye list being
    // shown does not apply eyelid items.
    if (isReady()) {
      scrollToSelectedItem()
    }
    shellViewModel.launchShowCoordinatePage(EyeFragment2::class.java)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    itemEventViewModel.events.reset()
  }

  override fun isUnlockedOrFree(index: Int): Boolean {
    SubscriptionManager.getInstance(context).run {
      return canAccessMakeup(index)
    }
  }

  override fun isReady(): Boolean {
    return super.isReady() && (eyelidViewModel.editType == AdjustType.EYELID)
  }
}
