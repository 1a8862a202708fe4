/*
 * Shows the AI edit tool menu as a vertical grid and sends taps through a debounced
 * EditActionListener that receives the fragment. A fragment-scoped AIEditToolViewModel drives the
 * menu: its resultItems, parsing and storageConnected LiveData are observed in setupViews before
 * the static catalog is pushed in. Connectivity is sampled once for the tip banner, and a
 * reconnect rebinds the menu. Back presses are consumed while a GuideFragment is present and
 * otherwise go to FragmentNavigationUtils.
 */
package app.ui

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.edit2.AiEditCatalog
import app.edit2.FaceEngine
import app.editor.adapter.AiEditAdapter
import app.image.DeviceUtils
import logging.Logger
import app.navigation.FragmentNavigator
import app.network.NetworkMonitor
import app.notification.EditActionListener
import app.spacing.SpacingItemDecoration
import app.ui.base.BaseFragment
import app.ui.edit.ActionDispatcher4
import app.ui.edit.ActionHandler3
import app.ui.edit.EditToolsEventHandler
import app.viewmodel3.AIEditToolViewModel
import app.viewmodel3.NavigationViewModel
import com.alnolix.midaza.databinding.ActivityAiEditToolsBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.smarx.notchlib.INotchScreen
import midaza.bodyeditor.faceapp.R

class AiEditToolsFragment : BaseFragment<ActivityAiEditToolsBinding>(), NetworkMonitor.NetworkListener {

    /** A tool's EditMode -> EditActionListener's branch: 1 enhance, 2 cutout, 3 expand, 4 cartoon, 0 none. */
    object ModeSwitchMap {
        @JvmField
        val modeToIndex = IntArray(app.types.EditMode.values().size).also {
            it[app.types.EditMode.ENHANCE.ordinal] = 1
            it[app.types.EditMode.CUTOUT.ordinal] = 2
            it[app.types.EditMode.EXPAND.ordinal] = 3
            it[app.types.EditMode.CARTOON.ordinal] = 4
        }
    }

    var firstLoad = true
    /** The delegate itself: the Java click listener (EditActionListener) reads the view model through it. */
    @JvmField val editorViewModel = activityViewModels<NavigationViewModel>()
    /**
     * Scoped to this fragment, unlike editorViewModel, which is shared with the host activity.
     */
    private val aiEditViewModel by viewModels<AIEditToolViewModel>()
    val menuAdapter = AiEditAdapter()

    override fun createBinding(
        inflater: LayoutInflater,
    ): ActivityAiEditToolsBinding {
        return ActivityAiEditToolsBinding.inflate(inflater, null, false)
    }

    /**
     * The margin is applied on every callback, but notchHeight is written only for a real notch
     * with a positive height, so a report of no notch leaves any earlier value in FaceEngine.info.
     */
    override fun onNotchInfo(notchScreenInfo: INotchScreen.NotchScreenInfo) {
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding.root, notchScreenInfo)
        if (notchScreenInfo.hasNotch && notchScreenInfo.notchHeight > 0) {
            FaceEngine.info.notchHeight = notchScreenInfo.notchHeight.toFloat()
        }
    }

    override fun onConnected() {
        Logger.log("AIEditToolsFragment", "Network changed: true")
        // notchHeight aside, a reconnect's only effect here is notifyDataSetChanged, which rebinds
        // every menu item.
        menuAdapter?.run {
            notifyDataSetChanged()
        }
    }

    override fun onDisconnected() {

    }

    override fun setupViews(savedInstanceState: Bundle?) {
        Logger.log("AIEditToolsFragment", "AIEditToolsFragment afterCreate")
        val iconColor = resources.getColor(R.color.home_icon)
        val textColor = resources.getColor(R.color.text_color)

        binding.btnBack.setColorFilter(iconColor)
        binding.ivHelpIcon.apply {
            setImageResource(R.drawable.icon_help)
            // SRC_IN paints black wherever the icon has alpha, replacing its own colors while
            // keeping its shape.
            setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }
        binding.tvTitleName.setTextColor(textColor)
        binding.tvTitleName.text = getString(R.string.ai_edit)
        // Check network connectivity and show/hide network tip
        val networkTip = binding.networkTip
        // Sampled once, 500 ms after setup: connected hides the tip (GONE), disconnected shows it.
        networkTip.postDelayed(
            {
                networkTip.visibility =
                    if (NetworkMonitor.INSTANCE.connected) View.GONE else View.VISIBLE
            },
            500
        )

        // Tablets get 2 columns and other devices 1; the same count is passed to
        // SpacingItemDecoration below.
        val columnCount =
            if (DeviceUtils.isTablet(context)) {
                2
            } else {
                1
            }
        val layoutManager = GridLayoutManager(appContext, columnCount).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        binding.rvAiEditMenu.apply {
            setHasFixedSize(true)
            adapter = menuAdapter
            this.layoutManager = layoutManager
            addItemDecoration(SpacingItemDecoration(columnCount))
        }

        // EditActionListener gets the fragment itself and sits behind a debouncing wrapper with a
        // 300 ms window.
        menuAdapter.setOnItemClickListener(
            DebouncedClickListener(300L, EditActionListener(this)))

        binding.btnBack.setOnClickListener(ActionClickListener(this, 0))
        // Runs onBackPressed and drops its Boolean, so the tap does nothing visible while a
        // GuideFragment is present.
        binding.titleContainer.setOnClickListener {
            onBackPressed()
        }
        // All three observers are attached, with the fragment as lifecycle owner, before
        // processBackgroundParse starts and before resultItems is assigned, so the catalog
        // assignment below reaches ActionDispatcher4.
        aiEditViewModel.resultItems.observe(this, Observer(ActionDispatcher4(this, 1)))
        aiEditViewModel.parsing.observe(this, Observer(ActionHandler3(this, 1)))
        aiEditViewModel.storageConnected.observe(this, Observer(EditToolsEventHandler(this, 3)))
        aiEditViewModel.processBackgroundParse()
        // Seeds the menu with AiEditCatalog.items through the LiveData value setter, which must
        // run on the main thread.
        aiEditViewModel.resultItems.value = AiEditCatalog.items
    }

    override fun onBackPressed(): Boolean {
        // A GuideFragment in the parent manager makes back return true with no navigation;
        // otherwise handleBackPressed pops the back stack, reshows the saved root fragment or
        // returns false.
        val removeGuideFragment = FragmentNavigator.findFragment(parentFragmentManager, GuideFragment::class.java)
        return if (removeGuideFragment != null) {
            true // Guide fragment is showing, consume the back press
        } else {
            FragmentNavigationUtils.handleBackPressed(requireActivity() as AppCompatActivity)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the column count and installs a fresh GridLayoutManager; the decoration added
        // in setupViews stays attached and is not added again.
        val columnCount =
            if (DeviceUtils.isTablet(context)) {
                2
            } else {
                1
            }
        val layoutManager = GridLayoutManager(appContext, columnCount).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        binding.rvAiEditMenu.apply {
            setHasFixedSize(true)
            adapter = menuAdapter
            this.layoutManager = layoutManager
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops NetworkMonitor.INSTANCE from calling onConnected on this destroyed fragment.
        NetworkMonitor.INSTANCE.removeListener(this)
    }
}
