/*
 * Shows a help screen as a vertical list of guide categories, each row holding its own nested list
 * of guides. setupViews builds the outer adapter and layout manager and attaches
 * CategoryItemDecoration, which reads categoryAdapter to find the last row. It then observes the
 * guide LiveData and asks GuideViewModel to select a guide from two integer arguments.
 * CategoryAdapter starts empty and binds each GuideSequence by naming the row and giving it a
 * fresh item adapter.
 */
package app.purchase.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.HelpCategoryItemAdapter
import app.model.GuideSequence
import app.ui.base.BaseFragment
import app.ui.edit.ActionDispatcher4
import app.viewmodel3.GuideViewModel
import app.viewmodel3.CategoryViewModel
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.databinding.FragmentHelpBinding
import com.alnolix.midaza.databinding.ItemHelpCategoryBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import com.smarx.notchlib.NotchLayoutUtils
import midaza.bodyeditor.faceapp.R

class HelpFragment : BaseFragment<FragmentHelpBinding>() {

    private val viewModel: GuideViewModel by viewModels()

    /**
     * This is scoped to the parent fragment, so it is shared with that parent;
     * requireParentFragment throws if this fragment has no parent when the property is first read.
     */
    private val categoryViewModel: CategoryViewModel by viewModels({ requireParentFragment() })

    var categoryItemAdapter: HelpCategoryItemAdapter? = null

    /**
     * CategoryItemDecoration reads this to tell whether a row is the last one; it stays null until
     * setupViews runs.
     */
    internal var categoryAdapter: CategoryAdapter? = null
    internal var layoutManager: CenterLayoutManager? = null


    override fun onNotchInfo(info: NotchScreenInfo) {
        NotchLayoutUtils.applyNotchMargin(binding.layoutTitle.root, info)
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        val topSpacing: Int = hostActivity.resources.getDimension(R.dimen.dp_24).toInt()

        val bottomSpacing: Int = hostActivity.resources.getDimension(R.dimen.dp_24).toInt()

        categoryAdapter = CategoryAdapter()
        layoutManager = CenterLayoutManager(appContext, RecyclerView.VERTICAL, false)
        layoutManager!!.setScrollSpeed(80f)
        binding.helpList.layoutManager = layoutManager
        binding.helpList.adapter = categoryAdapter
        // Each row gets topSpacing above it, and the last row also gets bottomSpacing below it.
        binding.helpList.addItemDecoration(CategoryItemDecoration(binding.helpList,this, topSpacing, bottomSpacing))

        binding.layoutTitle.btnBack.setOnClickListener(GuidePopBackClickListener(this))

        viewModel.guideLiveData.observe(this, ActionDispatcher4(this, 2))

        // If the arguments or either key are missing, -1 is passed on to selectGuide.
        val primaryKey = arguments?.getInt("guide_primary_key", -1) ?: -1
        val secondaryKey = arguments?.getInt("guide_secondary_key", -1) ?: -1

        viewModel.selectGuide(primaryKey, secondaryKey)

        binding.layoutTitle.tvTitle.text = resources.getText(R.string.setting_item_help)
    }




    override fun createBinding(inflater: LayoutInflater): FragmentHelpBinding {
        return FragmentHelpBinding.inflate(inflater)
    }


    inner class CategoryAdapter() : BaseQuickAdapter<GuideSequence, RecyclerView.ViewHolder>(emptyList()) {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = ItemHelpCategoryBinding.inflate(LayoutInflater.from(context), parent, false)
            val viewHolder = CategoryViewHolder(binding.root)
            viewHolder.binding = binding
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: GuideSequence?) {
            val holder = holder as CategoryViewHolder
            val state = item
            val binding = holder.binding
            // A row whose item or guide list is null is not changed here.
            if(state?.guides != null){
                // currentIndex is used as the string resource id for the category name.
                binding.tvCategoryName.text = getString(state.currentIndex)
                val itemAdapter = HelpCategoryItemAdapter(state.guides!!)
                // Item clicks pass through a DebouncedClickListener built with 300 before they
                // reach SubscriptionItemSelectionListener.
                itemAdapter.setOnItemClickListener(DebouncedClickListener(300,SubscriptionItemSelectionListener(this@HelpFragment)))
                with(binding.rvCategoryList)
                {
                    // A new layout manager and adapter are set on every bind, so a recycled row
                    // drops whatever nested list it showed before.
                    layoutManager = CenterLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
                    adapter = itemAdapter

                }
            }
        }

        inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var binding: ItemHelpCategoryBinding
        }
    }


}
