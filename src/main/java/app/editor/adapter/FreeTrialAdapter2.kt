/*
 * Binds free-trial entries into rows with an icon, a title and a message. Only the first row's
 * title gets a different colour. The holder carries its binding as a constructor property, so
 * binding reads the views straight from it.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat as ContextColors
import app.model.FreeTrialData
import com.alnolix.midaza.databinding.ItemFreeTrailBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
class FreeTrialAdapter2(displayIndex: Int) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    class FreeTrialViewHolder(val binding: ItemFreeTrailBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * The row is inflated without attaching it to the parent; RecyclerView adds it to the list
         * itself.
         */
        val binding = ItemFreeTrailBinding.inflate(LayoutInflater.from(context), group, false)
        return FreeTrialViewHolder(binding)
    }

    /**
     * The title color depends on position, so a row moved to or from position 0 must be rebound to
     * change color.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        holder as FreeTrialViewHolder
        // A null item returns before anything is set, so the row keeps whatever it showed before.
        val itemData = data as FreeTrialData? ?: return
        val binding = holder.binding
        
        // The icon is set as the view's background resource, not as an image source, so it is
        // drawn at the view's own size.
        binding.ivFreeTrialIcon.setBackgroundResource(itemData.iconRes)
        binding.tvFreeTrialTitle.setText(itemData.title)
        
        // The first item uses the highlighted title color
        binding.tvFreeTrialTitle.setTextColor(
            ContextColors.getColor(
                context,
                if (position == 0) R.color.free_trial_title_color_red else R.color.free_trial_title_color,
            ),
        )
        binding.tvFreeTrialMessage.setText(itemData.message)
    }
}
