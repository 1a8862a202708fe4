/*
 * Shows the app's languages in a RecyclerView laid out by a CenterLayoutManager and marks the
 * locale in use. setupViews first builds the adapter, then a debounced click handler, then an
 * observer on the LocaleViewModel item list. Last, it fills that list with cloned language
 * entries, so the observer hands them to the adapter. The inner adapter draws each entry's name,
 * an optional translated label, a selection indicator and a divider line.
 */
package app.settings2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.ui.view.hide
import app.ui.view.show
import app.listener3.LanguageClickListener
import app.viewmodel3.LocaleViewModel
import app.viewmodel3.HomeViewModel
import app.locale2.LanguageManager
import app.model.LocaleEntry
import app.curve.LanguageOptions
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentLanguageBinding
import com.alnolix.midaza.databinding.ItemLanguageBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TextStyleUtils
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import midaza.bodyeditor.faceapp.R
import java.util.ArrayList
import java.util.Locale

class LanguageFragment : BaseFragment<FragmentLanguageBinding>() {
    val activityViewModel: HomeViewModel by activityViewModels()
    val languageViewModel: LocaleViewModel by viewModels()
    var adapter : LanguageAdapter? = null

    override fun onNotchInfo(info: NotchScreenInfo) {
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding.layoutTitle.root, info)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        adapter = LanguageAdapter()
        binding.languageItemList.layoutManager =
            CenterLayoutManager(appContext, RecyclerView.VERTICAL, false)
        binding.languageItemList.adapter = adapter
        // Resets the shared TimingState.endTime to 0 each time the views are set up.
        TimingState.endTime = 0L

        binding.layoutTitle.btnBack.setOnClickListener {
            // Disabling and hiding the back button before dispatching the back press stops a
            // second tap from sending another back press.
            it.isEnabled = false
            it.visibility = View.INVISIBLE
            hostActivity.onBackPressedDispatcher.onBackPressed()
        }

        // Item clicks go through a DebouncedClickListener built with a 1000 ms value before they
        // reach LanguageClickListener, which gets this fragment.
        adapter?.setOnItemClickListener(
            DebouncedClickListener(1000L, LanguageClickListener(this)))

        // Each list assigned to itemList, including the one set at the end of setupViews, goes to
        // the adapter through submitList.
        languageViewModel.itemList.observe(this) { items ->
            adapter?.submitList(items)
        }

        binding.layoutTitle.tvTitle.text = resources.getText(R.string.setting_item_language)

        val viewModel = languageViewModel
        // The selection flag is set on clones of the LanguageOptions.languages entries, not on
        // those entries themselves.
        val languages = ArrayList<LocaleEntry>()
        for (entry in LanguageOptions.languages) {
            languages.add(entry.clone())
        }
        // Mark the language currently used by the app as selected
        val locale: Locale = LanguageManager.getSelectLanguageLocale(AppApplication.mContext)
        val selectedIndex = LanguageManager.findLanguageIndex(AppApplication.mContext, locale)
        // Only the upper bound is checked. With 5 entries, index 4 gets marked, while an index of
        // 5 or more leaves no entry selected.
        if (selectedIndex <= languages.size - 1) {
            languages[selectedIndex].selected = true
        }
        viewModel.itemList.value = languages
    }

    inner class LanguageAdapter : BaseQuickAdapter<LocaleEntry, RecyclerView.ViewHolder>(emptyList()) {
        var selectedIndex = -1
        var previousIndex = -1
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val itemBinding = ItemLanguageBinding.inflate(LayoutInflater.from(context), parent, false)
            val holder = LanguageViewHolder(itemBinding.root)
            // The binding is kept on the holder so that onBindViewHolder can reach the row's views
            // directly.
            holder.binding = itemBinding
            return holder
        }

        inner class LanguageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            lateinit var binding: ItemLanguageBinding
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: LocaleEntry?) {
            // The cast relies on onCreateViewHolder only ever returning LanguageViewHolder.
            val vh = holder as LanguageViewHolder
            val binding = vh.binding
            item?.apply {
                val version = item.version
                TextStyleUtils.setBoldColoredText(binding.tvLanguageName, item.code)
                // Only a positive version is looked up as a string resource for the interpret
                // text. Otherwise the text keeps whatever it already held.
                if (version > 0) {
                    binding.tvLanguageInterpret.text =
                        hostActivity.getString(version)
                }
                if (item.selected) {
                    binding.ivSelectIndicator.show()
                } else {
                    binding.ivSelectIndicator.hide()
                }
                // The divider is hidden only under the last row. For example, with 10 items the
                // row at position 9 has none.
                if (position == items.size - 1) {
                    binding.divideLine.hide()
                } else {
                    binding.divideLine.show()
                }
            }
        }
    }


    override fun createBinding(inflater: LayoutInflater): FragmentLanguageBinding {
        // Inflates without a parent view; BaseFragment receives the binding through this override.
        return FragmentLanguageBinding.inflate(inflater, null, false)
    }

}
