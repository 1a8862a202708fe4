/*
 * Shows each FunctionSearchTextItem as a row that holds only its name; a non-null element of
 * another type fails the cast.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.curve.FunctionSearchRepository
import com.alnolix.midaza.databinding.ItemFunctionSearchCompletionBinding
import com.chad.library.adapter4.BaseQuickAdapter

class SearchCompletionAdapter(
    baseType: Int,
) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFunctionSearchCompletionBinding.inflate(LayoutInflater.from(context), parent, false)
        return CompletionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val viewHolder = holder as CompletionViewHolder
        // A null item returns before binding, so the row keeps whatever text an earlier item left.
        val item = data as FunctionSearchRepository.FunctionSearchTextItem? ?: return
        viewHolder.binding.tvCompletionName.text = item.name
    }

    class CompletionViewHolder(val binding: ItemFunctionSearchCompletionBinding) :
        RecyclerView.ViewHolder(binding.root)
}
