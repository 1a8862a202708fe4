/*
 * Binds free-trial benefit rows from FreeTrialData: an icon set as the background, a title and a
 * message. The first row's title uses the red title color and every other row uses the regular
 * one.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.ItemFreeTrialNewRetainBinding
import androidx.core.content.ContextCompat as ContextColors
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import app.model.FreeTrialData

class FreeTrialAdapter(layoutId: Int) :
    BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, data: Any?) {
        val binding = (holder as FreeTrialViewHolder).binding
        // A null item returns, leaving the recycled row's previous content in place. A non-null
        // item of another type fails the cast.
        val item = data as FreeTrialData? ?: return
        binding.ivFreeTrialNewRetainIcon.setBackgroundResource(item.iconRes)
        binding.tvFreeTrialNewRetainTitle.apply {
            text = item.title
            setTextColor(
                ContextColors.getColor(
                    this.context,
                    if (i == 0) R.color.free_trial_title_color_red else R.color.free_trial_title_color
                )
            )
        }
        binding.tvFreeTrialNewRetainMessage.text = item.message
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Not attached here; RecyclerView adds the view to the parent itself.
        val binding = ItemFreeTrialNewRetainBinding.inflate(inflater, parent, false)
        return FreeTrialViewHolder(binding)
    }

    class FreeTrialViewHolder(val binding: ItemFreeTrialNewRetainBinding) :
        RecyclerView.ViewHolder(binding.root)

}
