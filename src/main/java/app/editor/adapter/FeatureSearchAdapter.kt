/*
 * Binds search result rows that show a feature name and an optional white-tinted icon. A space is
 * inserted after each dash that comes right before text, so the name can wrap there. The word
 * count after that change decides whether the label gets one line or two.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.curve.FunctionSearchRepository
import com.alnolix.midaza.databinding.ItemFunctionSearchFeatureBinding
import com.chad.library.adapter4.BaseQuickAdapter

internal class FeatureSearchAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFunctionSearchFeatureBinding.inflate(LayoutInflater.from(context), parent, false)
        return FeatureViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val viewHolder = holder as FeatureViewHolder
        val item = data as FunctionSearchRepository.SearchItem?
        val binding = viewHolder.binding
        if (item == null) return

        // For example, "Auto-Fix" becomes "Auto- Fix", two words, so maxLines is 2. "Blur" or an
        // empty name gives one word and one line.
        val displayName = item.name
            .replace(dashPattern, "- ")
            .trim()
            .split(whitespacePattern)

        with(binding) {
            tvFeatureName.maxLines = if (displayName.size == 1) 1 else 2
            tvFeatureName.text = item.name
                .replace(dashPattern, "- ")

            // An id of 0 means no icon; clearing both the drawable and the filter stops a recycled
            // row from showing the previous icon.
            if (item.iconResId != 0) {
                ivFeatureIcon.setImageResource(item.iconResId)
                ivFeatureIcon.setColorFilter(Color.WHITE)
            } else {
                ivFeatureIcon.setImageDrawable(null)
                ivFeatureIcon.clearColorFilter()
            }
        }
    }

    class FeatureViewHolder(val binding: ItemFunctionSearchFeatureBinding) :
        RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * Matches a dash directly followed by a non-space character.
         */
        val dashPattern = Regex("-(?=\\S)")
        val whitespacePattern = Regex("\\s+")
    }
}
