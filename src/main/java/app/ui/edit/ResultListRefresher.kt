/*
 * Recomputes the span count of the search sheet's result list, which is read from the binding when
 * the runnable runs; the binding must still exist then.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.updateSpanCount

internal class ResultListRefresher(
    private val view: RecyclerView,
    private val owner: FunctionSearchSheet
) : Runnable {
    override fun run() {
        val recyclerView = owner.binding!!.resultList
        recyclerView.updateSpanCount(recyclerView)
    }
}
