package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.collage.ModeMenuItem
import app.edit.viewmodel.AreaAdjustViewModel
import app.edit.viewmodel.SingleViewModelFactory
import app.editor.adapter.AreaTypeAdapter
import app.editor.adapter.EditBottomAdapter3
import app.editor4.AdjustLayerProvider
import app.events.model.ResetEvent
import com.alnolix.midaza.databinding.FragmentBottomAreaBinding
import kotlinx.coroutines.Job

/**
 * Area tab of the selective adjust page: the recognised areas (subject, backdrop, clothes, skin)
 * and the adjust items applied to the selected area. The adjust values live in AreaAdjustViewModel.
 */
class AreaAdjustFragment : AreaEditFragment<FragmentBottomAreaBinding>() {

    private val adjustViewModelHolder by viewModels<AreaAdjustViewModel>(
        ownerProducer = ParentFragmentProvider10(this),
        factoryProducer = { SingleViewModelFactory(AdjustLayerProvider()) }
    )
    @get:JvmName("adjustViewModelProp")
    val adjustViewModel: AreaAdjustViewModel get() = adjustViewModelHolder
    fun getAdjustViewModel(): AreaAdjustViewModel = adjustViewModelHolder

    /** The recognised area types (top row) and the adjust items (bottom row). */
    val menuAdapter = AreaTypeAdapter()
    val areaAdapter = EditBottomAdapter3()

    /** The delayed recognition-loading indicator, cancelled when a result arrives. */
    var loadingJob: Job? = null
    /** Area types whose masks are being loaded. */
    val loadingTypes = HashSet<String>()
    private var bottomLayoutVisible = true
    private var recognitionLoading = false

    override fun createBinding(inflater: LayoutInflater): FragmentBottomAreaBinding =
        FragmentBottomAreaBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        isLoaded = true
        binding.rvMenuArea.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMenuArea.adapter = menuAdapter
        binding.rvMenuList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMenuList.adapter = areaAdapter
    }

    override fun disableReady() {
        isLoaded = false
    }

    override fun enableReady() {
        isLoaded = true
    }

    /** Slider and item changes count only while the tab is set up and shown. */
    fun isInteractive(): Boolean = isLoaded && isAdded

    /** Shows or hides the adjust items row. */
    fun setBottomLayoutVisible(visible: Boolean) {
        bottomLayoutVisible = visible
        if (isAdded) binding.rvMenuList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The indicator of a running area recognition. */
    fun setRecognitionLoading(loading: Boolean) {
        recognitionLoading = loading
        showLoading(loading)
    }

    /** No area is selected: both rows go back to their first state. */
    fun resetSelection() {
        menuAdapter.setSelectedPosition(-1)
        refreshViews()
    }

    fun refreshViews() {
        menuAdapter.notifyDataSetChanged()
        areaAdapter.notifyDataSetChanged()
    }

    fun refreshAreaList() {
        menuAdapter.notifyDataSetChanged()
    }

    fun refreshAreaPanel() {
        setBottomLayoutVisible(bottomLayoutVisible)
        areaAdapter.notifyDataSetChanged()
    }

    /** A reset from the editor: selections and pending mask loads are dropped. */
    fun handleEvent(event: ResetEvent) {
        loadingJob?.cancel()
        loadingJob = null
        loadingTypes.clear()
        setRecognitionLoading(false)
        resetSelection()
    }

    /** Makes [item] at [position] the adjust item of the selected area. */
    fun updateProperty(item: ModeMenuItem, position: Int) {
        areaAdapter.setSelectedPosition(position)
        areaAdapter.notifyDataSetChanged()
    }

    /** The slider follows the selected adjust item. */
    fun updateSeekBarForType(item: ModeMenuItem) {
        setBottomLayoutVisible(areaAdapter.isItemEnabled(item))
    }

    /** The unlock tip shows while a changed adjust item is locked (crown or time-limited, not unlocked), and hides otherwise (guess). */
    fun showProTipIfNeeded() {
        val locked = areaAdapter.items.any {
            (it.getAdAwareValue() == 2 || it.getAdAwareValue() == 6) && areaAdapter.helper?.matches(it) != true && areaAdapter.pointStates[it.id] == true
        }
        if (locked) getSharedViewModel().showLayer() else getSharedViewModel().hideLayer()
    }

}
