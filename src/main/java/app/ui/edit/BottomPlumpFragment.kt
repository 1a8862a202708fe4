/*
 * Drives the horizontal plump menu. Items come from BeautyNodeLists.plumpNodes. A click writes the
 * chosen type into the makeup view model's edit history and builds the shared seek bar from that
 * type's stored value. Emissions from the parent-scoped plump view model and the edit view model's
 * load state call updateSelectedItems, which marks every type whose value is non-zero and then
 * re-applies the current selection. Most refreshes are gated on isReady(), and updateSelectedItems
 * also waits for an initialized renderer. refreshMenu posts the menu size and pixel bounds to the
 * plump view model's state.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.editor.adapter.BottomToolAdapter
import app.spacing.EdgeSpacingDecoration
import app.ui.view.DimensionUtils
import app.edit.viewmodel.MakeupSetViewModel
import app.edit.viewmodel.RetouchViewModel2
import app.events.model.ParamChangedEvent
import app.billing2.SubscriptionManager
import app.collage.PlainResourceItem
import app.edit2.PlumpEffectState
import app.edit2.BeautyNodeLists
import app.belleria.EditBottomState
import app.background.ColorCacheHolder
import app.widget.bubble.DisplayUtils
import app.edit2.SharedInstance
import app.makeup.state.InternalAnimation
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomPlumpBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.editor2.EditorManager
import app.compare.CompareMode
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import java.util.Arrays
import kotlin.math.abs

/**
 * Bottom menu for plump adjustments; items come from BeautyNodeLists.plumpNodes, and selection marks
 * follow the plump property values.
 */
class BottomPlumpFragment : BaseAreaFragment<FragmentBottomPlumpBinding>() {
    /* 美妆 */
    @get:JvmName("getMakeupViewModelValue") private val makeupViewModel by viewModels<MakeupSetViewModel>()

    /**
     * Because the owner is the parent fragment, this instance is shared with the parent and with
     * any other fragment that requests RetouchViewModel2 from the same owner.
     */
    @get:JvmName("getPlumpViewModelValue") private val plumpViewModel by viewModels<RetouchViewModel2>(ownerProducer = { requireParentFragment() })

    /* 菜单 */
    val menuAdapter = BottomToolAdapter()

    override fun createBinding(layoutInflater: LayoutInflater): FragmentBottomPlumpBinding {
        return FragmentBottomPlumpBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        isCreated = true
        Logger2.d("PlumpFragment", "afterCreate: savedInstanceState == null ? ${savedInstanceState == null}")

        refreshMenu()

        menuAdapter.apply {
            isAnimationFirstOnly = false
            animationEnable = false
            // A click first moves the selection, then writes the type to the edit history, then
            // builds the seek bar from the blend config. A null item at the clicked position ends
            // the handler with nothing changed.
            setOnItemClickListener(DebouncedClickListener(500L) { _, _, position ->
                val item = getItem(position) ?: return@DebouncedClickListener
                setSelectedPosition(position)
                updateProperty(item, position)
                showSeekBar(item, false)
            })
            checker = FavoriteConfigStore(this)
        }

        binding!!.apply {
            rvMenuList.layoutManager =
                CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            // Adapter animations are switched off above and the item animator is removed here, so
            // state refreshes redraw items in place without animation.
            rvMenuList.itemAnimator = null
            rvMenuList.adapter = menuAdapter
            rvMenuList.addItemDecoration(
                EdgeSpacingDecoration(0, DimensionUtils.dpToPixels(7f).toInt()),
            )
        }

        // The emitted value is ignored. Every emission resubmits the cached list with position 2
        // preselected, and nothing happens while plumpNodes is null.
        getPlumpViewModel().plumpEnabled.observe(viewLifecycleOwner) {
            val items = BeautyNodeLists.plumpNodes
            if (items != null) {
                // The selection is set before the list is submitted, so position 2 is chosen
                // whatever list arrives. Marks are computed only once the fragment is ready.
                menuAdapter.setSelectedPosition(2)
                menuAdapter.submitList(items)
                if (isReady()) updateSelectedItems()
            }
        }

        getPlumpViewModel().itemsLiveData.observe(viewLifecycleOwner) {
            if (isReady()) updateSelectedItems()
        }

        // When an effect is applied, the menu bounds are recomputed and reposted through
        // refreshMenu.
        getPlumpViewModel().effectApplied.observe(viewLifecycleOwner) {
            refreshMenu()
        }

        getEditViewModel().loadState.observe(viewLifecycleOwner) {
            if (isReady()) updateSelectedItems()
        }

        getMakeupViewModel()

        /**
         * 重进页面，加载页面缓存
         */
        run {
            // These are the same steps as the plumpEnabled observer, run once right away so a
            // cached list shows without waiting for an emission. return@run skips them when
            // nothing is cached.
            val collage = BeautyNodeLists.plumpNodes ?: return@run
            menuAdapter.setSelectedPosition(2)
            menuAdapter.submitList(collage)
            if (isReady()) updateSelectedItems()
        }
    }

    /**
     * Repeats the visible-state part of initView without registering observers again: recompute
     * the bounds, then refresh the marks if ready.
     */
    override fun enableReady() {
        isCreated = true
        Logger2.d("PlumpFragment", "onFragmentVisible")

        refreshMenu()

        if (isReady()) updateSelectedItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        // Only when the fragment is ready and the user is subscribed: hide the pro banner, update
        // pro state and redraw the adapter's indicators.
        if (isReady() && SubscriptionManager.getInstance(context).isSubscribed()) {
            proBannerHelper.hide()
            onProStateChanged()
            menuAdapter.refreshIndicators()
        }
    }

    fun getPlumpViewModel(): RetouchViewModel2 = plumpViewModel

    fun getMakeupViewModel(): MakeupSetViewModel = makeupViewModel

    /**
     * 更新指定item，值联动
     */
    fun updateProperty(item: PlainResourceItem, position: Int) {
        val makeupViewModel = getMakeupViewModel()
        val type = item.type
        Logger2.d("MakeupSetViewModel", "updateProperty type:$type position:$position")
        // The item's type goes both to the current history item's plumpProperty, when that item,
        // its lut and its property exist, and to blendKey. position is used only for logging.
        val plumpHelper = makeupViewModel.editHistory
        plumpHelper.getCurrentItem()?.lut?.plumpProperty?.let { it.plumpType = type }
        plumpHelper.blendKey = type
    }

    /**
     * 展示调节的seekbar
     */
    fun showSeekBar(item: PlainResourceItem, touchChange: Boolean) {
        val currentTime = System.currentTimeMillis()
        // startTime is reset only after at least 100 ms have passed since it was last set, so
        // calls less than 100 ms apart keep the earlier start. abs also covers a clock that moved
        // backward.
        if (abs(currentTime - TimingState.startTime) >= 100L) {
            TimingState.startTime = currentTime
        }

        getEditViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)

        val type = item.type
        val properties = getMakeupViewModel().editHistory.getBlendConfig()

        // Types 5 to 14 each map to one plump field, multiplied by 100 onto the 0 to 100 bar range
        // set below. For example, cheekPlump 0.35 gives 35. Any other type gives 0.
        val progress = when (type) {
            5 -> properties.foreheadPlump * 100f
            6 -> properties.tearTroughPlump * 100f
            7 -> properties.cheekPlump * 100f
            8 -> properties.noseBasePlump * 100f
            9 -> properties.chinPlump * 100f
            10 -> properties.mouthCornersPlump * 100f
            11 -> properties.aegyoSalPlump * 100f
            12 -> properties.eyeSocketPlump * 100f
            13 -> properties.browArchPlump * 100f
            14 -> properties.appleCheekPlump * 100f
            else -> 0f
        }
        // touchChange is passed for both flags, so a programmatic call passes false for both.
        getMakeupViewModel().setIntensity(progress, touchChange, touchChange)

        // The shared seek bar is rebuilt on every call. progressValue uses the same progress
        // handed to setIntensity, so the bar and the intensity start out equal.
        val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
        configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
        configBuilder.valueTextColor = -1
        configBuilder.thumbFillColor = -1
        configBuilder.sectionLabelColor = -16777216
        configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
        configBuilder.vibrateEnabled = false
        configBuilder.textSize = 0
        configBuilder.showSectionText = true
        configBuilder.trackHeight(5)
        configBuilder.thumbRadius(10)
        configBuilder.rangeMin = 0.0f
        configBuilder.rangeMax = 100.0f
        configBuilder.progressValue = progress
        configBuilder.build()
    }

    fun refreshMenu() {
        val context = AppApplication.mContext
        val containerItem = EditorManager.getInstance(context).getContainerItem()
        // rebuildMenu is true when the container's transform values differ element by element from
        // this fragment's pixel bounds.
        val rebuildMenu = !Arrays.equals(containerItem.getTransformValues(), getPixelBounds())
        val viewModel = getPlumpViewModel()
        val width = resources.getDimension(R.dimen.dp_143).toInt()
        val height = resources.getDimension(R.dimen.dp_143).toInt()
        val values = getPixelBounds()
        // postValue lets this run off the main thread. The width and height both come from dp_143.
        viewModel.stateLiveData.postValue(InternalAnimation(width, height, rebuildMenu, values))
    }

    fun updateSelectedItems() {
        // Until a renderer exists and reports itself initialized, no marks are computed and the
        // selection is not re-applied.
        val renderer = renderContext.renderer ?: return
        if (!renderer.isInitialized()) return
        val properties = getMakeupViewModel().editHistory.getBlendConfig()
        PlumpEffectState.getInstance()
        // Marks each menu type whose value differs from zero
        val adapterList = LinkedHashMap<Int, Boolean>()
        // The 0.005 threshold treats tiny residues as zero. For example, 0.004 leaves type 5
        // unmarked, while -0.01 marks it. LinkedHashMap keeps this insertion order when the map is
        // handed to setItemStates.
        adapterList[5] = abs(properties.foreheadPlump) > 0.005f
        adapterList[13] = abs(properties.browArchPlump) > 0.005f
        adapterList[12] = abs(properties.eyeSocketPlump) > 0.005f
        adapterList[6] = abs(properties.tearTroughPlump) > 0.005f
        adapterList[11] = abs(properties.aegyoSalPlump) > 0.005f
        adapterList[14] = abs(properties.appleCheekPlump) > 0.005f
        adapterList[7] = abs(properties.cheekPlump) > 0.005f
        adapterList[8] = abs(properties.noseBasePlump) > 0.005f
        adapterList[10] = abs(properties.mouthCornersPlump) > 0.005f
        adapterList[9] = abs(properties.chinPlump) > 0.005f

        val itemAttr = getMakeupViewModel().editHistory.getBlendConfig()
        PlumpEffectState.getInstance()
        val isAuto = itemAttr.autoOn
        menuAdapter.setItemStates(adapterList)
        menuAdapter.setAiTouchAuto(isAuto)

        // After the marks refresh, the selected item, if there is one, is applied again so the
        // history type and the seek bar follow the reloaded values.
        menuAdapter.selectedItem?.also {
            updateProperty(it, menuAdapter.selectedPosition)
            showSeekBar(it, false)
        }
    }
}
