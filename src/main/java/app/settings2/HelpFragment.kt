/*
 * Shows help as a vertical list of categories, where each category row holds its own nested list
 * of guide items. setupViews installs HelpCategoryAdapter with HelpItemDecoration for spacing and
 * sets the back button. It then registers HelpListOrDialogHandler on guideLiveData and asks
 * GuideViewModel to select a guide using two keys read from the fragment arguments. The inner
 * adapter turns each GuideSequence into a titled row and gives that row a fresh
 * HelpCategoryItemAdapter. Taps on guide items are debounced by 300 ms before reaching
 * CategoryClickListener.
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
import app.editor.adapter.HelpCategoryItemAdapter
import app.listener3.CategoryClickListener
import app.model.GuideSequence
import app.ui.base.BaseFragment
import app.ui.edit.HelpListOrDialogHandler
import app.viewmodel3.GuideViewModel
import app.viewmodel3.HomeViewModel
import com.applovin.impl.HelpBackClickListener
import com.alnolix.midaza.databinding.FragmentHelpBinding
import com.alnolix.midaza.databinding.ItemHelpCategoryBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter

class HelpFragment : BaseFragment<FragmentHelpBinding>() {

    private val baseViewModel by activityViewModels<HomeViewModel>()
    private val viewModel by viewModels<GuideViewModel>()

    var categoryAdapter: HelpCategoryAdapter? = null
    var subAdapter: HelpCategoryItemAdapter? = null

    override fun onNotchInfo(notchScreenInfo: NotchScreenInfo) {
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding.layoutTitle.root, notchScreenInfo)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Both gaps come from the same 24 dp dimension: itemSpace goes above every row and
        // bottomPadding is added only below the last one.
        val itemSpace = hostActivity.resources.getDimension(R.dimen.dp_24).toInt()
        // 设置边距
        val bottomPadding = hostActivity.resources.getDimension(R.dimen.dp_24).toInt()
        categoryAdapter = HelpCategoryAdapter()
        binding.helpList.let {
            it.layoutManager = CenterLayoutManager(appContext, RecyclerView.VERTICAL, false)
            it.adapter = categoryAdapter
            // The decoration is given this fragment so it can read categoryAdapter's item count
            // when it lays out rows.
            it.addItemDecoration(HelpItemDecoration(it, this, itemSpace, bottomPadding))
        }

        binding.layoutTitle.btnBack.setOnClickListener(
            HelpBackClickListener(
                this,
                2
            )
        )

        viewModel.guideLiveData.observe(viewLifecycleOwner, HelpListOrDialogHandler(this, 1))
        // Either key is -1 when the arguments are null or lack that key.
        viewModel.selectGuide(
            arguments?.getInt("guide_primary_key", -1) ?: -1,
            arguments?.getInt("guide_secondary_key", -1) ?: -1,
        )

        binding.layoutTitle.tvTitle.text = resources.getText(R.string.setting_item_help)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentHelpBinding {
        return FragmentHelpBinding.inflate(inflater, null, false)
    }

    /**
     * Declared inner so binding can call the fragment's getString and hostActivity.
     */
    inner class HelpCategoryAdapter : BaseQuickAdapter<GuideSequence, RecyclerView.ViewHolder>(emptyList()) {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding =
                ItemHelpCategoryBinding.inflate(LayoutInflater.from(context), parent, false)
            val holder = CategoryViewHolder(binding.root)
            holder.binding = binding
            return holder
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            data: GuideSequence?
        ) {
            // Holders come only from onCreateViewHolder, so the cast holds; any other holder type
            // would throw here.
            holder as CategoryViewHolder
            // A null item or a null guides list returns before any view is touched.
            data ?: return
            val list = data.guides ?: return
            val binding = holder.binding
            // currentIndex is passed to getString, so it is used as a string resource id for the
            // category name.
            binding.tvCategoryName.text = getString(data.currentIndex)
            // A new item adapter and layout manager are set on every bind, so a recycled row never
            // keeps the previous category's list.
            val subAdapter = HelpCategoryItemAdapter(list).apply {
                setOnItemClickListener(DebouncedClickListener(
                    300L,
                    CategoryClickListener(
                        this@HelpFragment,
                        2
                    )
                ))
            }
            binding.rvCategoryList.let {
                it.layoutManager =
                    CenterLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
                it.adapter = subAdapter
            }
        }

        inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Assigned right after construction in onCreateViewHolder; reading it before that
             * throws.
             */
            internal lateinit var binding: ItemHelpCategoryBinding
        }
    }

}
