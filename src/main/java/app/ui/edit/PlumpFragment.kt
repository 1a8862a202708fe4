/*
 * Drives a bottom-panel menu of face touch-up items, turning the selected item into a touch-up
 * type on TouchUpViewModel and a 0–100 value on the shared seek bar. initView wires the horizontal
 * list, a debounced click path and LiveData observers that forward preview and panel state to
 * hostActivity; refreshPreviewSize writes stateLiveData, whose observer passes it on.
 * restoreSelection runs only while the fragment is visible, rebuilds per-item on/off states from
 * the stored strengths, then reapplies the selected item through updateProperty and
 * applySliderValue.
 */
package app.ui.edit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.billing2.SubscriptionManager
import app.belleria.EditBottomState
import app.edit2.BeautyNodeLists
import app.edit2.SharedInstance
import app.collage.PlainResourceItem
import app.compare.CompareMode
import app.makeup.state.InternalAnimation
import app.edit.viewmodel.RetouchViewModel2
import app.edit.viewmodel.TouchUpViewModel
import app.editor.adapter.BottomToolAdapter
import app.events.model.ParamChangedEvent
import logging.Logger2
import app.editor2.EditorManager
import app.background.ColorCacheHolder
import app.spacing.EdgeSpacingDecoration
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomPlumpBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import java.util.Arrays
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

class PlumpFragment : BaseAreaFragment<FragmentBottomPlumpBinding>() {

    val touchUpViewModel: TouchUpViewModel by viewModels()

    /**
     * bodyViewModel is scoped to the activity, so other fragments of the same activity share it,
     * while touchUpViewModel belongs to this fragment.
     */
    val bodyViewModel: RetouchViewModel2 by viewModels({ requireActivity() })

    val menuAdapter = BottomToolAdapter()

    /**
     * Like initView, marks the fragment created and pushes the preview size, but restores the
     * selection only if the fragment is already visible.
     */
    override fun enableReady() {
        isCreated = true
        Logger2.d("PlumpFragment", "onFragmentVisible")
        refreshPreviewSize()
        if(isFragmentVisible) {
            restoreSelection()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        // Parameter changes are ignored while hidden, and the refresh runs only when
        // SubscriptionManager reports isPro.
        if (!isFragmentVisible) return
        if (SubscriptionManager.getInstance(context).isPro) {
            recorder.clearAll()
            refreshTip()
            menuAdapter.refreshIndicators()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        isCreated = true
        Logger2.d("PlumpFragment", "afterCreate: savedInstanceState == null ? ${savedInstanceState == null}")
        refreshPreviewSize()
        menuAdapter.isAnimationFirstOnly = false
        menuAdapter.animationEnable = false
        // Taps go through a 500 ms debounce; ItemClickListener8 kind 0 selects the item, runs
        // updateProperty and then sets the slider (as LiftFragment's LiftItemClickListener).
        menuAdapter.setOnItemClickListener(DebouncedClickListener(500L, ItemClickListener8(0, this, menuAdapter)))
        menuAdapter.checker = ItemFilter3(menuAdapter)
        binding!!.apply {
            val layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
            rvMenuList.layoutManager = layoutManager
            rvMenuList.itemAnimator = null
            rvMenuList.adapter = menuAdapter
            DisplayUtils.dpToPx(7).let {
                rvMenuList.addItemDecoration(EdgeSpacingDecoration(0, it))
            }
        }
        bodyViewModel.selectedIndex.observe(viewLifecycleOwner) { item ->
            hostActivity.setBodyEditItem(item)
        }
        // Each preview state, including the one written by refreshPreviewSize, reaches
        // hostActivity through recorder.post rather than inside the observer call.
        bodyViewModel.stateLiveData.observe(viewLifecycleOwner) { internalAnimation ->
            recorder.post {
                hostActivity.updateBodyInternalAnim(internalAnimation)
            }
        }
        // The emitted list is not read; any change only hides the bitmap LUT bar, and only while
        // visible.
        bodyViewModel.itemsLiveData.observe(viewLifecycleOwner) {
            if (isFragmentVisible) {
                recorder.post {
                    this.hostActivity.showBodyEditBitmapLutBar(
                        false
                    )
                }
            }
        }
        // Any dialogState change reruns restoreSelection when visible, so item states and the
        // slider follow the latest stored strengths.
        getEditViewModel().dialogState.observe(viewLifecycleOwner) {
            if (isFragmentVisible) {
                restoreSelection()
            }
        }
        // 提前创建 TouchUpViewModel
        touchUpViewModel
        BeautyNodeLists.touchUpNodes.let { items ->
            menuAdapter.setSelectedPosition(2)
            menuAdapter.items = items
            if(isFragmentVisible) {
                restoreSelection()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return FragmentBottomPlumpBinding.inflate(inflater, null, false)
    }

    /**
     * The item's type, not index, drives every field written here: intensityMode, the current
     * item's touchUpType (skipped when any link of that chain is null) and manager.index; index is
     * only logged.
     */
    fun updateProperty(item: PlainResourceItem, index: Int) {
        val viewModel = touchUpViewModel
        val type = item.type
        Logger2.d("TouchUpViewModel", "updateProperty type:$type position:$index")
        viewModel.intensityMode = type
        val manager = viewModel.touchUpManager
        manager.getCurrentItem()?.lut?.touchUpProperty?.touchUpType = type
        manager.index = type
    }

    fun applySliderValue(item: PlainResourceItem, flag: Boolean) {
        val currentTime = System.currentTimeMillis()
        // endTime moves to now only when it is at least 100 ms away, so calls within 100 ms of it
        // keep the earlier time.
        if (Math.abs(currentTime - TimingState.endTime) >= 100) {
            TimingState.endTime = currentTime
        }
        getEditViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
        // 当前强度
        var progress = 0f
        val colorAdjustProperty = touchUpViewModel.touchUpManager.getColorAdjustProperty()

        // Each strength becomes a percent of its own maximum: 0.3 for types 0, 1, 2, 5 and 6, 0.5
        // for types 3 and 4. For example, foreheadStrength 0.15 gives 0.15 / 0.3 * 100 = 50, and
        // cheeksStrength 0.25 also gives 50. Types outside 0–6 leave progress at 0.
        when (item.type) {
            0 -> {
                progress =
                    (colorAdjustProperty.foreheadStrength / 0.3f) * 100.0f
            }

            1 -> {
                progress =
                    (colorAdjustProperty.eyebrowsStrength / 0.3f) * 100.0f
            }

            2 -> {
                progress = (colorAdjustProperty.eyeStrength / 0.3f) * 100.0f
            }

            3 -> {
                progress =
                    (colorAdjustProperty.cheeksStrength / 0.5f) * 100.0f
            }

            4 -> {
                progress = (colorAdjustProperty.noseStrength / 0.5f) * 100.0f
            }

            5 -> {
                progress = (colorAdjustProperty.mouthStrength / 0.3f) * 100.0f
            }

            6 -> {
                progress = (colorAdjustProperty.chinStrength / 0.3f) * 100.0f
            }
        }

        // flag is passed unchanged as both trailing arguments; restoreSelection passes false.
        touchUpViewModel.setIntensity(progress, flag, flag)
        // The seek bar is restyled on every call, on a 0–100 range, and its progressValue is the
        // same percentage given to setIntensity; build() comes after all settings.
        val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
        configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
        configBuilder.valueTextColor = Color.WHITE
        configBuilder.thumbFillColor = Color.WHITE
        configBuilder.sectionLabelColor = Color.BLACK
        configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
        configBuilder.vibrateEnabled = false
        configBuilder.textSize = 0
        configBuilder.showSectionText = true
        configBuilder.trackHeight(5)
        configBuilder.thumbRadius(10)
        configBuilder.rangeMin = 0f
        configBuilder.rangeMax = 100.0f
        configBuilder.progressValue = progress
        configBuilder.build()
    }

    /**
     * changed is true when the container transform differs from getPixelBounds(). Both preview
     * dimensions use dp_143.
     */
    private fun refreshPreviewSize() {
        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        val changed = !Arrays.equals(containerItem.transform, getPixelBounds())
        // Setting LiveData.value is synchronous and must happen on the main thread; the
        // stateLiveData observer in initView then forwards the value to hostActivity.
        bodyViewModel.stateLiveData.value = InternalAnimation(
            resources.getDimension(R.dimen.dp_143).toInt(),
            resources.getDimension(R.dimen.dp_143).toInt(),
            changed,
            getPixelBounds()
        )
    }

    private fun restoreSelection() {
        // Nothing is restored unless settings.last is non-null and hasAllFeatures() is true.
        val photoPath = settings.last
        if (photoPath != null) {
            if (photoPath.hasAllFeatures()) {
                val property = touchUpViewModel.touchUpManager.getColorAdjustProperty()
                SharedInstance.initialize()

                val menuStates = LinkedHashMap<Int, Boolean>()

                menuStates[0] = property.hasForeheadStrength()
                menuStates[1] = property.hasEyebrowsStrength()
                // Eye and mouth use a direct threshold: a strength counts as set only when its
                // absolute value exceeds 0.005, so 0.004 or -0.004 gives false and 0.006 gives
                // true.
                menuStates[2] = Math.abs(property.eyeStrength) > 0.005F
                menuStates[3] = property.hasCheeksStrength()
                menuStates[4] = property.hasNoseStrength()
                menuStates[5] = Math.abs(property.mouthStrength) > 0.005F
                menuStates[6] = property.hasChinStrength()

                val property2 = touchUpViewModel.touchUpManager.getColorAdjustProperty()
                SharedInstance.initialize()
                val autoOn = property2.autoOn

                menuAdapter.setItemStates(menuStates)
                menuAdapter.setAiTouchAuto(autoOn)

                menuAdapter.selectedItem?.let {
                    updateProperty(it, menuAdapter.selectedPosition)
                    // This runs after updateProperty has set intensityMode to the item's type, and
                    // false is passed through to setIntensity.
                    applySliderValue(it, false)
                }
            }
        }
    }
}
