/*
 * Shows a help screen as a vertical list of categories, each row holding its own nested list of
 * help items that open accordion-style to show an explanation and an animated preview. setupViews
 * builds the outer list and fills it from the categories LiveData of categoryViewModel.
 * HelpCategoryAdapter gives each bound category row a fresh HelpCategoryItemAdapter, which keeps
 * its own expandedPosition. The fragment-level currentItemAdapter records which item adapter
 * handled the last tap, so that a tap in one category can first collapse the item left open in
 * another. rotateArrow and loadHelpVideo are shared helpers called from the item click handler.
 */
package com.alnolix.midaza.ui.fragment.setting

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alnolix.midaza.databinding.FragmentHelpBinding
import com.alnolix.midaza.widget.expandableLayout.ExpandableLayout
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import model.HelpCategory
import model.HelpItem
import notch.NotchHelper
import notch.NotchScreen.NotchScreenInfo
import midaza.bodyeditor.faceapp.R
import utils.TextViewUtils
import viewmodel.CategoryViewModel
import viewmodel.HelpViewModel
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

class HelpFragment : BaseFragment<FragmentHelpBinding>() {

    val helpViewModel: HelpViewModel by activityViewModels()
    companion object {
        const val INITIAL_POSITION = 0
    }
    /**
     * Moves the title bar layout clear of the display cutout described by notchScreenInfo.
     */
    override fun applyNotchInsets(notchScreenInfo: NotchScreenInfo) {
        NotchHelper.adjustView(binding.layoutTitle.root, notchScreenInfo)
    }

    val categoryViewModel: CategoryViewModel by viewModels()
    /**
     * Assigned in setupViews before the categories observer is registered, so the observer finds
     * it set.
     */
    var categoryAdapter: HelpCategoryAdapter? = null
    /**
     * Item adapter whose row was tapped most recently; null until the first tap, and read on the
     * next tap to collapse an item open in a different category.
     */
    var currentItemAdapter: HelpCategoryItemAdapter? = null

    override fun createBinding(inflater: LayoutInflater): FragmentHelpBinding {
        return FragmentHelpBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        // Both spacings come from the same dp_24 dimension, converted from pixels as a float to
        // Int by truncation.
        val horizontalDecorationSpacing =
            getHostActivity().resources.getDimension(R.dimen.dp_24).toInt()
        val verticalDecorationSpacing =
            getHostActivity().resources.getDimension(R.dimen.dp_24).toInt()
        categoryAdapter = HelpCategoryAdapter()
        binding.helpList.apply {
            layoutManager = CenterLayoutManager(
                getHostContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = categoryAdapter
            addItemDecoration(
                HelpItemDecoration(
                    this,
                    this@HelpFragment,
                    horizontalDecorationSpacing,
                    verticalDecorationSpacing
                )
            )
        }

        binding.layoutTitle.btnBack.setOnClickListener {
            popBackStack()
        }

        categoryViewModel.apply {
            // The fragment is the lifecycle owner; each emission replaces the whole category list,
            // and rebinding rows builds new item adapters with no item expanded.
            categories.observe(this@HelpFragment, { categories ->
                categoryAdapter?.setNewData(categories)
            })
        }

        binding.layoutTitle.tvTitle.text = resources.getText(R.string.setting_item_help)
    }

    /**
     * Uses the still preview as both source and placeholder, which swaps a collapsing row's
     * animated video back to its static image.
     */
    fun loadHelpVideo(item: HelpItem, imageView: ImageView) {
        val p = FitCenter()
        Glide.with(this)
            .load(item.preview)
            .placeholder(item.preview)
            .transform(p)
            .into(imageView)
    }

    /**
     * Animates the arrow from fixed endpoints: expanding goes 0 to -90 degrees, collapsing goes
     * -90 to 0, over 300 ms. The current rotation is not read first.
     */
    fun rotateArrow(arrow: View, toExpanded: Boolean) {
        val animator = ValueAnimator.ofFloat(
            if (toExpanded) 0f else -90f,
            if (toExpanded) -90f else 0f
        )
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { arrow.rotation = animator.animatedValue as Float }
        animator.duration = 300
        animator.start()
    }

    inner class HelpCategoryAdapter :
        BaseQuickAdapter<HelpCategory, BaseViewHolder>(R.layout.item_help_category, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: HelpCategory) {
            // When a category's items is null, nothing in the row is bound.
            item.items?.let { helpItems ->
                helper.setText(R.id.tv_category_name, getString(item.titleRes))
                val recyclerView = helper.getView<RecyclerView>(R.id.rv_category_list)
                recyclerView.layoutManager = CenterLayoutManager(
                    getHostActivity(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
                // A new adapter is made on every bind. It gets the nested RecyclerView so its
                // click handler can look up view holders by position.
                recyclerView.adapter = HelpCategoryItemAdapter(
                    helpItems,
                    helper.getView(R.id.rv_category_list)
                )
            }
        }

    }

    inner class HelpCategoryItemAdapter(
        val items: List<HelpItem>,
        val recyclerView: RecyclerView
    ) :
        RecyclerView.Adapter<HelpCategoryItemAdapter.ViewHolder>() {
        val noPosition = RecyclerView.NO_POSITION
        /**
         * Adapter position of the open item in this list, or NO_POSITION (-1) when none is open.
         */
        var expandedPosition = noPosition

        inner class ViewHolder(itemView: View, isExpanded: Boolean) :
            RecyclerView.ViewHolder(itemView),
            View.OnClickListener, ExpandableLayout.ExpandListener {
            val itemName: TextView = itemView.findViewById(R.id.tv_item_name)
            val itemArrow: AppCompatImageButton = itemView.findViewById(R.id.btn_item_arrow)
            val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandable_layout)
            val expandableExplain: TextView = itemView.findViewById(R.id.tv_item_explain)
            val expandableVideo: ImageView = itemView.findViewById(R.id.iv_item_video)
            val divideLine: View = itemView.findViewById(R.id.divide_line)
            init {
                // The whole row is the click target, not just the arrow button.
                itemView.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                val that = this@HelpCategoryItemAdapter
                // Collapse the item still expanded in another category's list
                currentItemAdapter?.takeIf { it != that }?.let {
                    it.apply {
                        if (expandedPosition != noPosition && isValidPosition(expandedPosition)) {
                            val previousViewHolder =
                                recyclerView.findViewHolderForAdapterPosition(
                                    expandedPosition
                                ) as? ViewHolder ?: run {
                                    expandedPosition = noPosition
                                    return@let
                                }
                            val previousPosition = previousViewHolder.bindingAdapterPosition
                            expandedPosition = noPosition
                            rotateArrow(previousViewHolder.itemArrow, false)
                            val currentItem = items[previousPosition]
                            // Reloads the still preview so the collapsed row stops showing the
                            // animation.
                            loadHelpVideo(currentItem, previousViewHolder.expandableVideo)
                            previousViewHolder.expandableLayout.setExpanded(false, true)
                        }
                    }
                }

                // Collapses the row already open in this list before acting on the tap. With
                // expandedPosition 2, tapping row 4 collapses row 2 here and then expands row 4
                // below, leaving expandedPosition 4.
                if (expandedPosition != noPosition && isValidPosition(expandedPosition)) {
                    val previousViewHolder =
                        recyclerView.findViewHolderForAdapterPosition(expandedPosition) as ViewHolder
                    previousViewHolder.expandableLayout.setExpanded(false, true)
                    rotateArrow(previousViewHolder.itemArrow, false)
                }

                val position = bindingAdapterPosition
                // Tapping the open row again: row 2 is collapsed by the step above, then this
                // branch resets expandedPosition to -1 and restores the preview.
                if (position == expandedPosition) {
                    expandedPosition = noPosition
                    rotateArrow(itemArrow, false)
                    val currentItem = items[position]
                    loadHelpVideo(currentItem, expandableVideo)
                } else {
                    expandableLayout.setExpanded(true, true)
                    expandedPosition = position
                    rotateArrow(itemArrow, true)
                    val currentItem = items[position]
                    val p = FitCenter()
                    // Loads the animated video over its preview placeholder and caches the source
                    // data on disk. FitCenter is wrapped in WebpDrawableTransformation so that it
                    // also applies to animated WebP frames.
                    Glide.with(this@HelpFragment)
                        .load(currentItem.video)
                        .placeholder(currentItem.preview)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(p))
                        .into(expandableVideo)
                    expandableLayout.setExpanded(true, true)
                }
                // Recorded after both branches, so the next tap in another category knows which
                // list to collapse.
                currentItemAdapter = that


            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_help_category_item, parent, false)
            // The isExpanded argument is passed as false; the real state is applied in
            // onBindViewHolder.
            return ViewHolder(itemView, false)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val currentItem = items[position]
            // Compared against expandedPosition so that a recycled holder shows the correct state.
            // setExpanded with false below applies it without animation.
            val isExpanded = holder.bindingAdapterPosition == expandedPosition
            TextViewUtils.setText(holder.itemName, resources.getString(currentItem.nameRes))
            holder.expandableExplain.setText(currentItem.explanation)
            // Only the last item hides its divider. INVISIBLE keeps the line's space in the
            // layout, unlike GONE.
            if (holder.bindingAdapterPosition == items.size - 1) {
                holder.divideLine.visibility = View.INVISIBLE
            } else {
                holder.divideLine.visibility = View.VISIBLE
            }
            holder.expandableLayout.setExpanded(isExpanded, false)
            holder.itemArrow.rotation = if (isExpanded) -90f else 0f
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Rejects a stored position outside the current items, such as -1 or a stale index.
         */
        private fun isValidPosition(i: Int): Boolean {
            return i in items.indices
        }
    }


}
