/*
 * Binds search results as sections, each with a bold title and a nested RecyclerView of matching
 * features, and every item must be a FunctionSearchRepository.FunctionSearchSection. Clicks in a
 * nested list pass through a DebouncedClickListener to a SectionItemClickListener that holds the
 * nested adapter, this adapter and the section.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.curve.FunctionSearchRepository
import app.ui.edit.SearchItemClickAction
import com.alnolix.midaza.databinding.ItemFunctionSearchSectionBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TextStyleUtils

class FunctionSearchSectionAdapter(layoutId: Int) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    @JvmField
    var parentHost: SearchItemClickAction? = null

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemFunctionSearchSectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return SectionHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        holder as SectionHolder
        (data as FunctionSearchRepository.FunctionSearchSection?)?.let { s ->
            holder.binding.run {
                tvSectionTitle.setText(context.getString(s.title))
                TextStyleUtils.applyBoldStyle(tvSectionTitle)
                val sourceList: RecyclerView = featureList
                // The nested adapter stays on the RecyclerView across binds. Grid setup and
                // FeatureSearchAdapter creation run only on a holder's first bind; later binds
                // reuse the adapter and only swap its items.
                val featureAdapter: FeatureSearchAdapter =
                    featureList.adapter as? FeatureSearchAdapter ?: run {
                        sourceList.setupAutoSpanGrid(root)
                        FeatureSearchAdapter().also {
                            sourceList.adapter = it
                        }
                    }
                featureAdapter.items = s.items

                // The click listener is replaced on every bind, so it points at the current
                // section s and not at one from the holder's earlier use; 500L is the interval
                // given to DebouncedClickListener.
                featureAdapter.setOnItemClickListener(DebouncedClickListener(
                    500L,
                    SectionItemClickListener(featureAdapter, this@FunctionSearchSectionAdapter, s)
                ))
            }
        }
    }

    class SectionHolder(@JvmField val binding: ItemFunctionSearchSectionBinding) :
        RecyclerView.ViewHolder(binding.root)
}
