package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.ItemEditBottomLineBinding
import recycler.BaseGenericAdapter

class EditBottomLineFactory : BaseGenericAdapter.ItemDelegate {
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // The view is inflated without attaching; RecyclerView adds it to the parent itself.
        val binding = ItemEditBottomLineBinding.inflate(LayoutInflater.from(context), parent, false)
        // Divider rows need no typed holder, so ResAdapter's empty holder is reused.
        return ResAdapter.EmptyViewHolder(binding.root)
    }

    // Divider rows have nothing to bind.
    override fun bindItem(holder: RecyclerView.ViewHolder, i: Int, item: Any?) {
    }
}
