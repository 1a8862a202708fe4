/*
 * Shows a vertical list backed by ExploreMoreAdapter and fills it through the shared
 * ExploreMoreInfoLoader, whose results come back through a LoadCallback bound to this fragment.
 * setupViews builds the adapter with a computed item width and a language code, and wires the back
 * button and item taps to numbered listener objects. The load runs once in setupViews when the
 * fragment is created fresh, but on every onResume when it was restored from a saved bundle.
 * onStart asks a lazily created shared InsetsManager for window insets each time the fragment
 * starts.
 */
package app.settings2

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.coordinator.FragmentClickListener
import app.edit.viewmodel.LoadCallback
import app.editor.adapter.ExploreMoreAdapter
import app.image.LanguageUtils
import ui.insets.InsetsManager
import app.insetsprovider.WindowInsetsProvider35
import app.insetsprovider.WindowInsetsProviderLegacy
import app.listener3.InsetsListener
import app.listener3.ItemClickListener
import app.image.DisplayUtils
import app.ui.base.BaseFragment
import app.viewmodel3.HomeViewModel
import app.viewmodel3.ServerInitViewModel
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentExploreAppsBinding
import com.alnolix.midaza.server.ExploreMoreInfoLoader
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import midaza.bodyeditor.faceapp.R

class ExploreAppsFragment : BaseFragment<FragmentExploreAppsBinding>() {

    val baseViewModel by activityViewModels<HomeViewModel>()

    private val contentViewModel by viewModels<ServerInitViewModel>()

    /**
     * Set only in setupViews; decides whether data loading happens there (false) or in onResume
     * (true).
     */
    private var hasSavedState = false
    var adapter: ExploreMoreAdapter? = null

    override fun onNotchInfo(notchScreenInfo: NotchScreenInfo) {
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding.layoutTitle.root, notchScreenInfo)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        hasSavedState = savedInstanceState != null
        binding.appList.layoutManager = LinearLayoutManager(context)
        adapter = ExploreMoreAdapter(0).apply {
            language = ""
            fragment = this@ExploreAppsFragment
            // Width is the screen width minus twice the value dpToPx returns for 20; for example,
            // a 1080 screen width with dpToPx returning 60 gives 960.
            itemWidth = DisplayUtils.getScreenWidth(AppApplication.mContext) -
                DisplayUtils.dpToPx(AppApplication.mContext, 20f) * 2
            language = CommonUtils2.getLanguageCode(AppApplication.mContext)
            val locale = CommonUtils2.getLocale(AppApplication.mContext)
            // Only a Chinese language code paired with country TW is replaced; other Chinese
            // locales keep the code returned by getLanguageCode.
            if (LanguageUtils.isChineseLanguage(language) && locale.country == "TW"
            ) {
                // 修改繁体语言
                language = "zh-Hant"
            }
        }
        binding.appList.adapter = adapter

        binding.layoutTitle.tvTitle.text = resources.getText(R.string.explore_more)
        binding.layoutTitle.btnBack.setOnClickListener(
            FragmentClickListener(
                this,
                1
            )
        )
        // The 500 ms DebouncedClickListener wraps ItemClickListener, so the debounce is applied
        // before the item listener is reached.
        adapter?.setOnItemClickListener(DebouncedClickListener(
            500L,
            ItemClickListener(
                this,
                2
            )
        ))

        // Fresh creation only; a restored fragment skips this and loads in onResume instead.
        if (!hasSavedState) {
            contentViewModel.let {
                val callback = LoadCallback(this, 1)
                val context = AppApplication.mContext
                // The shared loader is created on first use with the application context, so later
                // fragments reuse the same instance.
                if (ExploreMoreInfoLoader.instance == null) {
                    ExploreMoreInfoLoader.instance = ExploreMoreInfoLoader(context)
                }
                ExploreMoreInfoLoader.instance.loadData(callback)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentExploreAppsBinding {
        return FragmentExploreAppsBinding.inflate(inflater, null, false)
    }

    override fun onResume() {
        super.onResume()
        // For a restored fragment this reloads on every resume, not just the first one.
        if (hasSavedState) {
            contentViewModel.let {
                val callback = LoadCallback(this, 1)
                val context = AppApplication.mContext
                if (ExploreMoreInfoLoader.instance == null) {
                    ExploreMoreInfoLoader.instance = ExploreMoreInfoLoader(context)
                }
                ExploreMoreInfoLoader.instance.loadData(callback)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The manager is built once, choosing WindowInsetsProvider35 on SDK 35 or newer and the
        // legacy provider below that.
        if (InsetsManager.instance == null) {
            val manager = InsetsManager()
            manager.provider =
                if (Build.VERSION.SDK_INT >= 35) WindowInsetsProvider35() else WindowInsetsProviderLegacy()
            InsetsManager.instance = manager
        }
        // Insets are requested again on each start, with a new InsetsListener bound to this
        // fragment.
        InsetsManager.instance!!.requestInsets(hostActivity, InsetsListener(this))
    }
}
