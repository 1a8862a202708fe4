/*
 * Handles two fragment callbacks picked by the type code. Any nonzero code treats the argument as
 * a search history item: it puts the item's name into the search field, empties the suggestion and
 * completion lists and runs a search with the item's route ids. Code 0 tells a plump fragment's
 * makeup event handler to flush its events.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.curve.FunctionSearchRepository
import com.alnolix.midaza.AppApplication

class SearchHistoryCallback(
    val owner: Fragment,
    val type: Int
) : (Any?) -> Unit {

    override operator fun invoke(arg: Any?) {
        when {
            type != 0 -> {
                val self = owner as FunctionSearchSheet
                val item = arg as FunctionSearchRepository.FunctionSearchTextItem
                // The settingText flag is true only while the text and cursor are set
                // programmatically. The cursor ends up after the last character.
                self.settingText = true
                val desc = item.name
                self.binding.etSearch.setText(desc)
                self.binding.etSearch.setSelection(desc.length)
                self.settingText = false
                // Only the suggestion adapter is notified of the change, and the completion list
                // is simply emptied.
                self.suggestAdapter.items = emptyList()
                self.suggestAdapter.notifyDataSetChanged()
                self.completionAdapter.items = emptyList()
                self.showDefaultContent()
                // The search is tagged with the source "History" and limited to the item's route
                // ids.
                self.runSearch(
                    desc,
                    "History",
                    item.routeIds
                )
                return
            }
            else -> {
                val self = owner as BottomPlumpFragment

                self.getMakeupViewModel().eventHandler.flushEvents(AppApplication.mContext)
                return
            }
        }
    }
}
