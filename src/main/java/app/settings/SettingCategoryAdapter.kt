/*
 * Binds SettingItem rows to ItemSettingBinding views in a RecyclerView. onCreateViewHolder stores
 * the binding on a SettingViewHolder, and onBindViewHolder reads it back to set the icon, title,
 * summary, arrow and pro badge. Each row's background depends on its position, so the rows read as
 * one card with rounded ends.
 */
package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.billing2.SubscriptionManager
import app.model.SettingItem
import app.ui.view.dpToPx
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemSettingBinding
import com.alnolix.midaza.utils.normal.TextStyleUtils
import midaza.bodyeditor.faceapp.R

class SettingCategoryAdapter(
    private val marginTop: Int, list: MutableList<SettingItem>,
) : BaseQuickAdapter<SettingItem, RecyclerView.ViewHolder>(list) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: SettingItem?) {
        // The cast holds because onCreateViewHolder only builds SettingViewHolder; a null item
        // leaves the recycled view unchanged.
        val myHolder = holder as SettingViewHolder
        val binding = myHolder.binding
        val itemData = item
        itemData?.let { setting ->
            val type = setting.itemType
            binding.ivSettingCategory.setImageResource(setting.iconRes)
            // The top margin is reset to zero because holders are recycled, and only the first row
            // may get the extra margin.
            val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 0
            binding.root.layoutParams = params
            // 分类
            if (position == 0) {
                // With three items, position 0 gets top corners, 1 plain white and 2 bottom
                // corners; a single item gets all four corners instead.
                binding.root.setBackgroundResource(R.drawable.bg_white_corner_7_top)
                if (items.size == 1) binding.root.setBackgroundResource(R.drawable.bg_white_corner_7)
                // marginTop acts only as a switch: any positive value gives a fixed 24 dp top
                // margin.
                if (marginTop > 0) {
                    val origin = binding.root.layoutParams as ViewGroup.MarginLayoutParams
                    origin.topMargin = dpToPx(24)
                    binding.root.layoutParams = origin
                }
            } else if (position == items.size - 1) {
                binding.root.setBackgroundResource(R.drawable.bg_white_corner_7_bottom)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_white)
            }
            // 分类名称
            if (type == 10) {
                // Type 10 shows the fixed label Test instead of a string resource.
                TextStyleUtils.setBoldColoredText(binding.tvSettingCategory, "Test")
            } else {
                TextStyleUtils.setBoldColoredText(binding.tvSettingCategory, context.getString(setting.titleRes))
            }
            // 分类子项
            val categoryValue = setting.summary
            // The summary line is hidden when it is null or empty.
            if (!categoryValue.isNullOrEmpty()) {
                binding.tvCategoryValue.show()
                binding.tvCategoryValue.text = setting.summary
            } else {
                binding.tvCategoryValue.hide()
            }
            // 箭头
            if (setting.enabled) {
                binding.btnSettingArrow.show()
            } else {
                binding.btnSettingArrow.hide()
            }
            // pro
            if (type == 1) {
                // Only type 1 rows touch the pro badge, which is shown when the subscription is
                // pro.
                if (SubscriptionManager.getInstance(context).isPro()) {
                    binding.btnSettingPro.show()
                } else {
                    binding.btnSettingPro.hide()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val viewBinding: ItemSettingBinding =
            ItemSettingBinding.inflate(LayoutInflater.from(context), parent, false)
        // binding is lateinit, so it must be assigned here before any bind reads it.
        val viewHolder = SettingViewHolder(viewBinding.root)
        viewHolder.binding = viewBinding
        return viewHolder
    }

    class SettingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemSettingBinding
    }
}
