/*
 * Shows makeup presets in a vertical list with swipe menus and drag support. setupViews wires
 * presetsHelper into the RecyclerView through QuickAdapterHelper and into snapHelper, starts
 * collecting viewModel.presetList into PresetStateCollector, and then asks the view model for the
 * list. Two pieces of static state are shared with other screens: the EasySwipeMenuLayout
 * listener, which is set here and cleared in onDestroyView, and the TimingState.startTime click
 * stamp. Back presses remove this page through the activity-scoped PageNavigationViewModel.
 */
package app.ui

import app.editor.adapter.MakeupPresetAdapter
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseFragment
import com.alnolix.midaza.databinding.FragmentPresetsManageBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.EasySwipeMenuLayout
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchLayoutUtils
import app.widget.PagerSnapConfig
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.QuickAdapterHelper
import app.viewmodel3.MakeupPresetManagerViewModel
import app.viewmodel3.PageNavigationViewModel
import kotlin.math.abs

class MakeupPresetsManageFragment : BaseFragment<FragmentPresetsManageBinding>() {

    // region - Properties and ViewModels

    val logTag = "MakeupPresetsManageFragment"

    /**
     * This view model is activity-scoped, so it is shared with other pages, while viewModel below
     * belongs to this fragment alone.
     */
    private val activityViewModel: PageNavigationViewModel by activityViewModels()
    val viewModel: MakeupPresetManagerViewModel by viewModels()

    /**
     * This single adapter instance backs the RecyclerView, snapHelper and the lists that
     * PresetStateCollector submits.
     */
    val presetsHelper = MakeupPresetAdapter()
    var itemListener: PresetDragCallback? = null
    private var adapter: QuickAdapterHelper? = null
    val snapHelper = PagerSnapConfig().apply {
        dragFlags = 3
        swipeFlags = 12
        swipeEnabled = false
    }

    // endregion

    override fun createBinding(inflater: LayoutInflater): FragmentPresetsManageBinding {
        // The layout is inflated without a parent, so no parent layout params are applied at this
        // point.
        return FragmentPresetsManageBinding.inflate(inflater, null, false)
    }

    override fun onNotchInfo(notchInfo: INotchScreen.NotchScreenInfo) {
        // This needs the view binding to exist, and the !! throws if it is called outside the
        // view's lifetime.
        NotchLayoutUtils.applyNotchMargin(binding!!.layoutTitle.root, notchInfo)
    }

    /**
     * Before claiming the back event, this asks FragmentNavigator to navigate to this fragment's
     * own class.
     */
    override fun hasCustomBackHandling(): Boolean {
        FragmentNavigator.navigateTo(getHostActivity(), MakeupPresetsManageFragment::class.java)
        return true
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val binding = this.binding!!
        binding.layoutTitle.tvTitle.text = getString(R.string.presets_manage)

        // Set up SwipeMenu listener
        EasySwipeMenuLayout.setOnSwipeListener(SwipeMenuListener(this))

        itemListener = PresetDragCallback(this)
        adapter = QuickAdapterHelper.Builder(presetsHelper).build()

        // Set up RecyclerView
        binding.presetsList.apply {
            val spacingPx = resources.getDimension(R.dimen.dp_24).toInt()
            addItemDecoration(PresetSpacingDecoration(this, spacingPx, this@MakeupPresetsManageFragment))
            layoutManager = CenterLayoutManager(appContext, RecyclerView.VERTICAL, false)
            // Inside apply, adapter refers to the RecyclerView's property, so the fragment's field
            // needs the qualified this@ and its wrapped adapter.
            adapter = this@MakeupPresetsManageFragment.adapter!!.adapter // Use the adapter now
        }

        snapHelper.attachToRecyclerView(binding.presetsList)
        // snapHelper gets the same presetsHelper the list displays, so drag callbacks act on the
        // items shown.
        snapHelper.adapter = presetsHelper
        snapHelper.dragListener = itemListener

        // Refresh the shared click timestamp when at least 300 ms have passed
        val currentTimeMillis = System.currentTimeMillis()
        // Stamping on open means a back click within 300 ms of the page opening is ignored, for
        // example when startTime is 1000 and the click comes at 1200. abs also lets a stamp that
        // lies in the future be replaced.
        if (abs(currentTimeMillis - TimingState.startTime) >= 300L) {
            TimingState.startTime = currentTimeMillis
        }

        binding.layoutTitle.btnBack.setOnClickListener {
            // Clicks within 300 ms of the last stamped one are ignored.
            val now = System.currentTimeMillis()
            if (abs(now - TimingState.startTime) >= 300L) {
                TimingState.startTime = now
                onBackPressed()
            }
        }

        // presetsHelper reports list state back through a holder that keeps a reference to this
        // fragment.
        presetsHelper.stateHolder = ListStateHolder(this)

        // Start observing ViewModel data
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Collection is tied to viewLifecycleOwner, so it is cancelled when the view is
            // destroyed and runs only while that lifecycle is at least CREATED.
            viewModel.presetList.collect(PresetStateCollector(this@MakeupPresetsManageFragment))
        }

        // The result arrives through the presetList collection launched above, not as a return
        // value.
        viewModel.retrievePresetList()
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the back event as handled after the page is removed from the
        // activity's navigation state.
        activityViewModel.removePage(MakeupPresetsManageFragment::class.java)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clean up swipe listener
        EasySwipeMenuLayout.setOnSwipeListener(null)
        EasySwipeMenuLayout.setOpened(false)
    }

}
