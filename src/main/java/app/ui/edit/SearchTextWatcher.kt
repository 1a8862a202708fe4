/*
 * Debounces search input. Each edit updates the clear button, stores the query, and cancels any
 * pending search and suggestion request. Blank text is reported at once; other text is searched
 * 150 ms after the last keystroke.
 */
package app.ui.edit

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(private val sheet: FunctionSearchSheet) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        sheet.updateClearButton(text)

        // Text the sheet sets itself stops here, so it is not treated as a new query.
        if (sheet.settingText) return

        sheet.query = text
        val handler = sheet.handler
        val searchRunnable = sheet.searchTask
        handler.removeCallbacks(searchRunnable)
        sheet.suggestDisposable?.dispose()
        sheet.suggestDisposable = null

        // Whitespace-only text counts as blank and schedules no search.
        if (text.trim().isEmpty()) {
            sheet.onQueryChanged(text)
            return
        }

        handler.postDelayed(searchRunnable, 150L)
    }
}
