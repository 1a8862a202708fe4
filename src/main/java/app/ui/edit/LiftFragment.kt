/*
 * A bottom panel fragment for the lift edits lists the lift items in a horizontal menu, tracks the
 * selected item and pushes that item's stored intensity to the shared seek bar. initView and
 * enableReady both mark the fragment created and post the image layout state, then run
 * applyDetectResult if the fragment is visible. applyDetectResult flags items that have nonzero
 * values and reapplies the selection. It does this through updateProperty, which records the item
 * type on the lift state, and then applyEditValue, which reads the matching value back from that
 * same state.
 */
package app.ui.edit

import app.editor.adapter.BottomToolAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.billing2.SubscriptionManager
import app.belleria.EditBottomState
import app.widget.bubble.DisplayUtils
import app.background.ColorCacheHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomPlumpBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.compare.CompareMode
import app.edit2.BeautyNodeLists
import app.edit2.SharedInstance
import app.spacing.EdgeSpacingDecoration
import app.events.model.ParamChangedEvent
import app.result.LoadState
import logging.Logger2
import app.collage.PlainResourceItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.model2.Scene
import app.makeup.state.InternalAnimation
import app.ui.view.DimensionUtils
import app.edit.viewmodel.RetouchViewModel2
import app.edit.viewmodel.LiftViewModel
import kotlin.math.abs

class LiftFragment : BaseAreaFragment<FragmentBottomPlumpBinding>() {

    private val liftViewModelHolder: LiftViewModel by viewModels()
    private val bodyViewModelHolder: RetouchViewModel2 by viewModels(ownerProducer = { requireActivity() })

    val menuAdapter: BottomToolAdapter = BottomToolAdapter()

    override fun createBinding(inflater: LayoutInflater): FragmentBottomPlumpBinding {
        return FragmentBottomPlumpBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        this.isCreated = true
        Logger2.log(
            "LiftFragment", "afterCreate: savedInstanceState == null ? " + (savedInstanceState == null)
        )
        this.postImageState()

        menuAdapter.isAnimationFirstOnly = false
        menuAdapter.animationEnable = false
        // Clicks pass through a 500 ms debounce before they reach the lift item listener.
        menuAdapter.setOnItemClickListener(DebouncedClickListener(500L, LiftItemClickListener(menuAdapter, this)))
        menuAdapter.checker = ItemFilter3(menuAdapter)
        val rvMenuList: RecyclerView = (binding as FragmentBottomPlumpBinding?)!!.rvMenuList
        rvMenuList.layoutManager = CenterLayoutManager(
            getAppContext(), RecyclerView.HORIZONTAL, false
        )
        rvMenuList.itemAnimator = null
        rvMenuList.adapter = menuAdapter
        rvMenuList.context
        val spacing = DimensionUtils.dpToPixels(7f).toInt()
        rvMenuList.addItemDecoration(EdgeSpacingDecoration(0, spacing))

        // All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
        // not when the fragment is.
        getBodyViewModel().selectedIndex.observe(viewLifecycleOwner, Observer(SelectedIndexCallback(this, 0)))
        getBodyViewModel().itemsLiveData.observe(viewLifecycleOwner) { OperationCallback(this, 1).invoke(it) }
        getBodyViewModel().stateLiveData.observe(viewLifecycleOwner, Observer(ResultCallback(this)))
        getEditViewModel().dialogState.observe(viewLifecycleOwner) { MaskRequestHandler(0, this).invoke(it) }

        getLiftViewModel()

        val loadState: LoadState = LoadState.START
        val liftNodes = BeautyNodeLists.liftNodes
        if (liftNodes != null) {
            // The selected position is set before the items, and only when lift nodes exist; with
            // null nodes the menu stays empty.
            menuAdapter.setSelectedPosition(2)
            menuAdapter.items = liftNodes
            if (isFragmentVisible) {
                applyDetectResult()
            }
        }
    }

    override fun enableReady() {
        this.isCreated = true
        Logger2.log("LiftFragment", "onFragmentVisible")
        this.postImageState()

        if (isFragmentVisible) {
            applyDetectResult()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (!isFragmentVisible) return
        val ok = SubscriptionManager.getInstance(context).isPro
        if (!ok) return
        recorder.clearAll()
        refreshTip()
        menuAdapter.refreshIndicators()
    }

    fun getLiftViewModel(): LiftViewModel { return liftViewModelHolder }
    fun getBodyViewModel(): RetouchViewModel2 { return bodyViewModelHolder }

    /**
     * Records the item's type in two places: in the current item's lift property, which is skipped
     * if any link in that chain is null, and as the lift state's index. The position is only
     * logged.
     */
    fun updateProperty(item: PlainResourceItem, position: Int) {

        val vm = liftViewModelHolder
        val type = item.type
        Logger2.log("LiftViewModel", "updateProperty type:" + type + " position:" + position)
        val state = vm.liftState
        state.getCurrentItem()?.lut?.liftProperty?.liftType = type
        state.index = (type)
    }

    fun applyEditValue(item: PlainResourceItem, disableClearHistory: Boolean) {
        val now = System.currentTimeMillis()
        // The shared end time moves only when at least 100 ms have passed since it was last set,
        // so rapid repeats keep the earlier time.
        if (abs((now - TimingState.endTime).toDouble()) >= 100) {
            TimingState.endTime = (now)
        }
        getEditViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)

        val vm = getLiftViewModel()
        val type = item.type
        val state = vm.liftState
        val prop = state.getFilterProperty()

        // Stored lift values are scaled to the 0 to 100 slider; for example, an eyes lift of 0.25
        // gives 25, and an unknown type gives 0.
        val value = when (type) {
            0 -> prop.eyesLift * 100f

            1 -> prop.midfaceLift * 100f

            2 -> prop.foreheadLift * 100f

            3 -> prop.contourLift * 100f

            4 -> prop.mouthLift * 100f

            else -> 0f
        }

        // The same flag is passed as both of the last two arguments.
        vm.setIntensity(value, disableClearHistory, disableClearHistory)

        val transaction = EditBottomState.belleRiaTransaction
        val configBuilder = transaction.getSeekBar().configBuilder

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

        configBuilder.rangeMin = 0.0f
        configBuilder.rangeMax = 100.0f

        configBuilder.progressValue = value
        // The range is fixed at 0 to 100, and the progress starts at the value computed above.
        configBuilder.build()
    }

    fun postImageState() {
        val scene = app.editor2.EditorManager.getInstance(AppApplication.mContext).containerItem
        // A redraw is flagged when the scene's transform array differs, element by element, from
        // the current pixel bounds.
        val mNeedRedrawByTrans = !scene.getTransform().contentEquals(getPixelBounds())

        getBodyViewModel().stateLiveData.setValue(
            InternalAnimation(
                getResources().getDimension(R.dimen.dp_143).toInt(),
                getResources().getDimension(R.dimen.dp_143).toInt(),
                mNeedRedrawByTrans,
                getPixelBounds()
            )
        )
    }

    fun applyDetectResult() {
        // Nothing happens without last detect settings, or when those settings lack any required
        // feature.
        val info = settings.last ?: return
        if (!info.hasAllFeatures()) return
        val prop = getLiftViewModel().liftState.getFilterProperty()
        SharedInstance.initialize()
        // item type -> whether that lift value is set
        val stateMap: MutableMap<Int, Boolean> = LinkedHashMap()
        // A value counts as set only when its magnitude exceeds 0.005, so 0.004 leaves the item
        // unflagged while minus 0.01 flags it.
        val thresh = 0.005f

        // The linked map keeps insertion order, so its entries run in type order 3, 2, 0, 1, 4.
        stateMap[3] = abs(prop.contourLift.toDouble()) > thresh
        stateMap[2] = abs(
            prop.foreheadLift.toDouble()
        ) > thresh
        stateMap[0] = abs(prop.eyesLift.toDouble()) > thresh
        stateMap[1] = abs(
            prop.midfaceLift.toDouble()
        ) > thresh
        stateMap[4] = abs(
            prop.mouthLift.toDouble()
        ) > thresh

        val vm = this.getLiftViewModel()

        val autoProperty = vm.liftState.getFilterProperty()
        SharedInstance.initialize()
        val autoDetect = autoProperty.autoOn
        menuAdapter.setItemStates(stateMap)
        menuAdapter.setAiTouchAuto(autoDetect)

        val selected = menuAdapter.selectedItem
        // With no selected item, the flags and the auto state are still applied, but no value is
        // pushed to the seek bar.
        if (selected != null) {
            updateProperty(selected, menuAdapter.selectedPosition)
            applyEditValue(selected, false)
        }
    }

}
