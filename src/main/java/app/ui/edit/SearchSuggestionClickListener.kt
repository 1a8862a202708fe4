/*
 * Serves as the completion list's click listener for a FunctionSearchSheet, and as an Rx Consumer
 * that forwards each value to an owner that is a FragmentActionListener.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.databinding.FragmentFunctionSearchBinding
import app.curve.FunctionSearchRepository
import io.reactivex.functions.Consumer
import com.chad.library.adapter4.BaseQuickAdapter
class SearchSuggestionClickListener(private val owner: Any) : BaseQuickAdapter.OnItemClickListener<Any>, Consumer<Any?> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val fragment = owner as FunctionSearchSheet
        val completionAdapter = fragment.completionAdapter
        val textItem = completionAdapter.items.getOrNull(position) as FunctionSearchRepository.FunctionSearchTextItem? ?: return
        val text = textItem.name
        // settingText is true only while the text is set from code and the cursor is moved to its
        // end.
        fragment.settingText = true
        fragment.binding.etSearch.setText(text)
        fragment.binding.etSearch.setSelection(text.length)
        fragment.settingText = false

        // Both suggestion lists are cleared before the default content is shown and a search runs
        // with source "Manual" and the item's route ids.
        val suggestAdapter = fragment.suggestAdapter
        suggestAdapter.items = emptyList()
        suggestAdapter.notifyDataSetChanged()
        completionAdapter.items = emptyList()
        fragment.showDefaultContent()
        fragment.runSearch(text, "Manual", textItem.routeIds)
    }

    override fun accept(o: Any?) {
        (owner as FragmentActionListener).invoke(o)
    }
}
