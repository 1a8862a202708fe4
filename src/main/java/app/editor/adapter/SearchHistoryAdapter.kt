/*
 * Shows all saved search history as a single section row. The adapter reports one item when the
 * list is non-empty and none otherwise. On bind, it fills that row's flow layout with one inflated
 * chip per entry, and tapping a chip hands its entry to listener.
 */
package app.editor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alnolix.midaza.databinding.ItemFunctionSearchHistorySectionBinding

import app.ui.edit.SearchHistoryCallback
import app.curve.FunctionSearchRepository

import midaza.bodyeditor.faceapp.R

class SearchHistoryAdapter : RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>() {

    /**
     * Must be assigned before the RecyclerView calls getItemCount, which reads it. Being lateinit,
     * an unset list throws.
     */
    lateinit var items: List<FunctionSearchRepository.FunctionSearchTextItem> // 저장된 검색기록 목록

    var listener: SearchHistoryCallback? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchHistoryViewHolder {
        val binding = ItemFunctionSearchHistorySectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SearchHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {
        val binding = holder.binding

        // Clearing first stops chips from an earlier bind from piling up when the section row is
        // rebound.
        binding.historyFlowLayout.removeAllViews()

        // 검색기록들을 동적으로 추가
        items.forEach { textItem ->
            val itemView = LayoutInflater.from(holder.itemView.context).inflate(
                R.layout.item_function_search_history,
                binding.historyFlowLayout,
                false
            )
            itemView.findViewById<TextView>(R.id.tv_history_query).text = textItem.name

            itemView.setOnClickListener {
                // When listener is null, the tap is ignored.
                listener?.invoke(textItem)
            }
            binding.historyFlowLayout.addView(itemView)
        }
    }

    /**
     * 검색기록항목이 있으면 1개, 없으면 0개 반환
     */
    override fun getItemCount(): Int = if (items.isNotEmpty()) 1 else 0

    class SearchHistoryViewHolder(val binding: ItemFunctionSearchHistorySectionBinding) :
        RecyclerView.ViewHolder(binding.root)
}
