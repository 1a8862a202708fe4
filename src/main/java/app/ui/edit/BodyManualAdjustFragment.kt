package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.animation2.AnimationCallbacks
import app.collage.ToggleGroupMenuItem
import app.edit.viewmodel.BodyAdjustViewModel
import app.edit.viewmodel.BodyMinorItemLoader
import app.edit.viewmodel.CaptureViewModel
import app.edit.viewmodel.ReshapeViewModel
import app.editor.adapter.EditBottomAdapter2
import app.history.BodyHistoricalManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.databinding.FragmentBottomBodyAdjustBinding
import com.alnolix.midaza.ui.edit_bottom.enitiy.BottomItemNodeBodyAdjust
import com.alnolix.midaza.utils.normal.CountdownObserver
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.GLTouchView
import kotlinx.coroutines.launch

/**
 * Manual body page (tall, slim, ... 6101-6106): the items list. While the preview is touched
 * the list steps aside; two 300 ms countdowns bring it back once the touch ended.
 */
class BodyManualAdjustFragment : BaseEditFragment4<FragmentBottomBodyAdjustBinding>(), GLTouchView.GLTouchListener {

    private val scopeViewModelHolder by viewModels<CaptureViewModel>(ownerProducer = { parentFragment ?: this })
    @get:JvmName("scopeViewModelProp")
    val scopeViewModel: CaptureViewModel get() = scopeViewModelHolder
    fun getScopeViewModel(): CaptureViewModel = scopeViewModelHolder

    private val reshapeViewModelHolder by viewModels<ReshapeViewModel>(ownerProducer = { parentFragment ?: this })
    @get:JvmName("reshapeViewModelProp")
    val reshapeViewModel: ReshapeViewModel get() = reshapeViewModelHolder
    fun getReshapeViewModel(): ReshapeViewModel = reshapeViewModelHolder

    /** The body page's model, shared with the other body panels under the same parent. */
    val mainViewModel by viewModels<BodyAdjustViewModel>(ownerProducer = RequireParentFragmentLambda(this))

    /** The manual body steps (per body type). */
    val adjustManager: BodyHistoricalManager get() = BodyHistoricalManager.instanceProvider.getInstance()

    /** The manual tools (EditMenuData.bodyItems, loaded through the scope model). */
    val itemAdapter = EditBottomAdapter2()

    val countdown = CountdownObserver(this)
    var adjustListener: AnimationCallbacks? = null
    var gestureListener: AnimationCallbacks? = null

    /** A finger is on the preview. */
    var isOperating = false
    var countdownFinished = false
    /** A capture (apply/cancel) is running. */
    @JvmField var isBusy = false
    /** The list was brought back while a capture ran. */
    @JvmField var isRestored = false
    @JvmField var isReady = false
    private var processing = false
    private var touchBlocked = false

    /** The body tool last picked from the list. */
    var currentNode: BottomItemNodeBodyAdjust? = null
    /** A tool from the list has been applied since the page opened. */
    var itemApplied = false

    /** Remembers the picked tool as the page's current one. */
    fun applyItemNode(item: BottomItemNodeBodyAdjust) {
        currentNode = item
    }

    /** Routes the preview's touches to the picked tool's reshape brush (ReshapeController's key). */
    fun applyReshapeNode(item: BottomItemNodeBodyAdjust) {
        reshapeViewModel.selectMenu(item.id)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomBodyAdjustBinding =
        FragmentBottomBodyAdjustBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        scopeViewModel.manualAdjustFragment = this
        binding.rvItemList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvItemList.adapter = itemAdapter
        // A tap picks the tool; the scope model hands it on as its node item (TouchActionDispatcher 1).
        itemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener<ToggleGroupMenuItem> {
            override fun onClick(adapter: BaseQuickAdapter<ToggleGroupMenuItem, *>, view: View, position: Int) {
                itemAdapter.selectPosition(position)
                scopeViewModel.nodeItem.value = app.edit.viewmodel.BaseEditViewModel2.DefaultNodeItem(position, itemAdapter.items[position])
            }
        })
        scopeViewModel.nodeItem.observe(viewLifecycleOwner) { TouchActionDispatcher(this, 1).invoke(it) }
        // The list arrives with the position to start on, which is picked after 200 ms.
        scopeViewModel.menuResultLiveData.observe(viewLifecycleOwner) { result ->
            result.invokeIfLoaded { list, position ->
                @Suppress("UNCHECKED_CAST")
                itemAdapter.submitList(list as List<ToggleGroupMenuItem>)
                itemAdapter.selectPosition(position)
                if (position in list.indices) scopeViewModel.updateDefaultItemNode(position, list[position], 200L)
            }
        }
        scopeViewModel.viewModelScope.launch { BodyMinorItemLoader(scopeViewModel).run() }
        GLTouchManager.getInstance().setTouchListener(this)
        isReady = true
        wasShown = true
    }

    override fun onTouchDown() {
        if (touchBlocked) return
        isOperating = true
        countdown.stopCountdown()
    }

    override fun onSmallMoveStart() {}
    override fun onLargeMoveStart() {
        isOperating = true
    }

    override fun onSmallMoveEnd() = onTouchEnd()
    override fun onLargeMoveEnd() = onTouchEnd()

    private fun onTouchEnd() {
        isOperating = false
        countdown.startCountdown(OperatingCountdownListener(this))
    }

    /** While operating the item list fades out of the way. */
    fun updateOperatingUi(operating: Boolean) {
        if (isAdded) binding.rvItemList.animate().alpha(if (operating) 0f else 1f).setDuration(200L).start()
    }

    fun setProcessing(value: Boolean) {
        processing = value
    }

    fun showOperationPanel(show: Boolean) {
        if (isAdded) binding.rvItemList.visibility = if (show) View.GONE else View.VISIBLE
        updateOperatingUi(show)
    }

    fun updateButtonState(enabled: Boolean) {
        if (isAdded) binding.rvItemList.isEnabled = !enabled
    }

    fun setOverlayVisible(visible: Boolean) {
        setLoading(visible)
    }

    fun setTouchBlocked(blocked: Boolean) {
        touchBlocked = blocked
        GLTouchManager.getInstance().setTouchEnabled(!blocked)
    }

    /** Unbinds this page from the preview's touches (before a capture). */
    fun releaseTouchView() {
        isOperating = false
        countdown.stopCountdown()
        setTouchBlocked(true)
    }

    /** Leaves manual mode: touches and pending countdowns are dropped. */
    fun exitManualAdjust() {
        releaseTouchView()
        isReady = false
        if (scopeViewModel.manualAdjustFragment === this) scopeViewModel.manualAdjustFragment = null
    }

    override fun onDestroyView() {
        countdown.stopCountdown()
        if (scopeViewModel.manualAdjustFragment === this) scopeViewModel.manualAdjustFragment = null
        super.onDestroyView()
    }
}
