/*
 * Binds filter choices into bottom-bar rows showing an icon and a name. A dot marks any feature
 * that NewFeatureManager still reports as new. Each holder keeps the binding inflated for it at
 * creation, so binding only sets values.
 */
package app.editor.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.curve.BottomItemData
import com.alnolix.midaza.databinding.ItemEditBottomResTextBinding
import com.alnolix.midaza.utils.NewFeatureManager
import com.chad.library.adapter4.BaseQuickAdapter
class EditBottomResAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    class EditBottomResViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemEditBottomResTextBinding
    }

    override fun onCreateViewHolder(mContext: Context, parentView: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomResTextBinding.inflate(LayoutInflater.from(mContext), parentView, false)
        return EditBottomResViewHolder(binding.root).apply { this.binding = binding }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        holder as EditBottomResViewHolder
        // A null item returns early and leaves the row as it was last bound. An item of any other
        // type fails the cast.
        val filterChoice = data as BottomItemData.FilterChoice? ?: return
        holder.run {
            val key = filterChoice.featureKey
            binding.ivBottomItemIcon.setImageResource(filterChoice.iconRes)
            binding.tvBottomItemName.text = context.getString(filterChoice.nameRes)
            // The dot needs a non-empty feature key. A null or empty key hides the dot without
            // asking NewFeatureManager.
            binding.newFeaturePoint.isVisible =
                !TextUtils.isEmpty(key) && NewFeatureManager.isNewFeature(key)
        }
    }
}
