/*
 * Shows a vertical list of cartoon items and sends the user back to the AI edit tools screen.
 * setupViews tints the header, attaches the adapter to the RecyclerView, starts the cartoon info
 * load through CartoonInfoLoader and starts the view model's background parse. The companion
 * fields selectedIndex and scrollOffset are static, so they outlive any single fragment instance.
 * openHomeActivity resets both fields before it navigates. The back button and the system back
 * press both lead there, and back presses are throttled through the shared TimingState.startTime.
 */
package app.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentAiCartoonListBinding
import com.alnolix.midaza.server.CartoonInfoLoader
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchLayoutUtils
import app.edit2.FaceEngine
import app.editor.adapter.CartoonListAdapter
import explore.config.CartoonInfo
import callback.ResultCallback
import app.ui.base.BaseFragment
import app.viewmodel3.AIEditToolViewModel
import app.viewmodel3.NavigationViewModel
import logging.Logger2
import midaza.bodyeditor.faceapp.R

class AiCartoonListFragment : BaseFragment<FragmentAiCartoonListBinding>() {

    private val aiViewModel: AIEditToolViewModel by viewModels()
    val sharedViewModel: NavigationViewModel by activityViewModels()

    val adapter = CartoonListAdapter()

    /**
     * Applies the notch margin to the root view. The FaceEngine singleton's notch height is
     * written only for a real notch with a positive height, so a screen without a notch leaves the
     * earlier value in place.
     */
    override fun onNotchInfo(info: INotchScreen.NotchScreenInfo) {
        NotchLayoutUtils.applyNotchMargin(binding.root, info)
        if (info.hasNotch && info.notchHeight > 0) {
            FaceEngine.getInstance().notchHeight = info.notchHeight.toFloat()
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentAiCartoonListBinding =
        FragmentAiCartoonListBinding.inflate(layoutInflater, null, false)

    override fun setupViews(bundle: Bundle?) {
        Logger2.info("AICartoonListFragment", "AICartoonListFragment afterCreate")
        val home_icon = resources.getColor(R.color.home_icon)
        val text_color = resources.getColor(R.color.text_color)
        binding.btnBack.setColorFilter(home_icon)
        binding.tvTitleName.setTextColor(text_color)

        setupRecyclerView()
        binding.btnBack.setOnClickListener { openHomeActivity() }
        // Gives the adapter a reference back to this fragment. The adapter is a field created
        // together with the fragment, so the two share a lifetime.
        adapter.listFragment = this
        // CartoonListConsumer shows the list and scrolls back to the row last opened.
        @Suppress("UNCHECKED_CAST")
        CartoonInfoLoader.getInstance().loadCartoonInfo(CartoonListConsumer(this) as ResultCallback<Any?>, null)
        aiViewModel.processBackgroundParse()
    }

    /**
     * Called from setupViews and again on each configuration change. Every call installs a new
     * CenterLayoutManager, which carries no scroll state over from the previous one.
     */
    fun setupRecyclerView() {
        val centerLayoutManager = CenterLayoutManager(appContext, RecyclerView.VERTICAL, false)
        binding.rvCartoonList.apply {
            // Tells RecyclerView that changes to the adapter's contents do not change the list's
            // own size, so it can skip a full relayout on item updates.
            setHasFixedSize(true)
            adapter = this@AiCartoonListFragment.adapter
            layoutManager = centerLayoutManager
        }
    }

    fun openHomeActivity() {
        // Puts the remembered row and offset back to their starting values, -1 and 0, so leaving
        // this screen forgets the last opened position.
        selectedIndex = -1
        scrollOffset = 0
        FragmentNavigationUtils.showFragment(
            requireActivity() as AppCompatActivity,
            AiEditToolsFragment::class.java,
            R.anim.slide_left_in,
            R.anim.slide_right_out,
            R.anim.anim_default,
            R.anim.anim_default,
            null,
            false
        )
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        setupRecyclerView()
    }


    companion object {
        @JvmField
        var selectedIndex: Int = -1
        @JvmField
        var scrollOffset: Int = 0
    }

    override fun onBackPressed(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Throttles back presses with a 300 ms window. For example, with startTime 1000 and now
        // 1200 the gap is 200, so the press goes to super. At now 1400 the gap is 400, so
        // startTime becomes 1400, the app navigates home and the press is consumed. The abs call
        // also treats a startTime later than the current time as a gap.
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTimeMillis
            openHomeActivity()
            return true
        }
        return super.onBackPressed()
    }
}
