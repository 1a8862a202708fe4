/*
 * Shows the presets in a vertical list backed by PresetAdapter with a drag configuration and swipe
 * menus. setupViews builds the adapter, decoration, layout manager and pager config, wires the
 * back button and the adapter callback, observes the view model's presets LiveData and finally
 * launches a job to load the list. A back press removes the page through the activity-shared
 * PageNavigationViewModel, while hasCustomBackHandling removes the fragment through
 * FragmentNavigator. The swipe listener is set on the EasySwipeMenuLayout class rather than on one
 * view, so onDestroyView clears it.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import app.editor.adapter.PresetAdapter
import app.navigation.FragmentNavigator
import com.chad.library.adapter4.QuickAdapterHelper
import app.ui.edit.PresetsCallback
import app.viewmodel3.PageNavigationViewModel
import app.viewmodel3.PresetsManageViewModel
import app.viewmodel3.RetrievePresetListJob
import app.widget.PagerSnapConfig
import com.alnolix.midaza.databinding.FragmentPresetsManageBinding
import com.alnolix.midaza.utils.normal.LifecycleHandler
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.EasySwipeMenuLayout
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchLayoutUtils
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class PresetsManageFragment : BaseFragment<FragmentPresetsManageBinding>() {

    /**
     * Applies the notch utility's margin to the title bar root using the reported notch info.
     */
    override fun onNotchInfo(config: INotchScreen.NotchScreenInfo) {
        NotchLayoutUtils.applyNotchMargin(
            binding!!.layoutTitle.root,
            config
        )
    }

    /**
     * Exposed to Java as getTagValue so it does not clash with Fragment's own getTag().
     */
    @get:JvmName("getTagValue") val tag = "PresetsManageFragment"

    var presetsMediator: LifecycleHandler? = null

    /**
     * Created in setupViews; PresetsItemDecoration reads its itemCount to find the last row.
     */
    var presetList: PresetAdapter? = null

    var presetsAdapterHolder: QuickAdapterHelper? = null

    var scrollListener: PresetsDragListener? = null

    val activityViewModel: PageNavigationViewModel by activityViewModels()

    @get:JvmName("getPresetsViewModelValue") val presetsViewModel: PresetsManageViewModel by viewModels()

    /**
     * The drag and swipe flag values are kept as given, and swipeEnabled false turns swiping off.
     */
    val pagerConfig = PagerSnapConfig().apply {
        dragFlags = 3
        swipeFlags = 12
        swipeEnabled = false
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Setup ui components
        binding!!.layoutTitle.tvTitle
            .setText(getString(R.string.presets_manage))

        // Set up the presets list and its adapter
        presetsMediator = LifecycleHandler(this)
        presetList = PresetAdapter()
        EasySwipeMenuLayout.setOnSwipeListener(SwipeMenuStateListener(this))
        scrollListener = PresetsDragListener(this)
        presetsAdapterHolder = QuickAdapterHelper.Builder(presetList!!).build()

        val presetsList = binding!!.presetsList
        // The dp_24 dimension is truncated to whole pixels and used as the spacing above the first
        // row and below the last row.
        val margin = presetsList.resources.getDimension(R.dimen.dp_24).toInt()
        presetsList.addItemDecoration(PresetsItemDecoration(presetsList, margin, this))

        // Define layout manager
        presetsList.layoutManager = CenterLayoutManager(
            getAppContext(), RecyclerView.VERTICAL, false
        )
        // The RecyclerView gets the helper's wrapping adapter, while the pager config below holds
        // presetList itself.
        presetsList.adapter = presetsAdapterHolder!!.adapter

        // Config the pager
        with(binding!!.presetsList) {
            pagerConfig.attachToRecyclerView(
                this
            )
        }
        pagerConfig.adapter = presetList!!
        pagerConfig.dragListener = scrollListener

        // Stamps the shared TimingState once 300 ms have passed, so a back click within 300 ms of
        // opening is ignored.
        with(System.currentTimeMillis()) {
            if (abs(this - TimingState.startTime) >= 300L) {
                TimingState.startTime = this
            }
        }

        // Add click listener
        binding!!.layoutTitle.btnBack
            .setOnClickListener {
                // Clicks within 300 ms of the last stamped one are ignored.
                val now = System.currentTimeMillis()
                if (abs(now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = now
                    onBackPressed()
                }
            }

        // Observe the presets list state
        presetList?.callback = PresetOperationHandler(this)
        val presetsCallback = PresetsCallback(this, 2)
        // Observed with viewLifecycleOwner so updates stop with the view; each emission goes to
        // PresetsCallback built with type 2.
        presetsViewModel.presetsLiveData.observe(
            viewLifecycleOwner
        ) { presetsCallback(it) }

        fetchPresets()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentPresetsManageBinding =
        FragmentPresetsManageBinding.inflate(inflater, null, false)


    /**
     * Removes this fragment through FragmentNavigator and returns true to mark the back press as
     * handled.
     */
    override fun hasCustomBackHandling(): Boolean {
        FragmentNavigator.removeFragment(
            getHostActivity(),
            PresetsManageFragment::class.java
        )
        return true
    }

    /**
     * Clears the swipe menu listener and closes any opened menu when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Clear up swipe menu listener
        if (presetList != null) {
            EasySwipeMenuLayout.setOnSwipeListener(null)
            EasySwipeMenuLayout.setOpened(false)
        }
    }

    override fun onBackPressed(): Boolean {
        activityViewModel.removePage(PresetsManageFragment::class.java)
        return true
    }

    fun getPresetsViewModel(): PresetsManageViewModel {
        return presetsViewModel
    }

    /**
     * Starts loading the presets list in the view model's scope.
     */
    private fun fetchPresets() {
        val viewModel = getPresetsViewModel()
        // The job runs in viewModelScope, so it is cancelled when the view model is cleared, not
        // when the view is destroyed.
        viewModel.viewModelScope.launch { RetrievePresetListJob(viewModel).run() }
    }
}
