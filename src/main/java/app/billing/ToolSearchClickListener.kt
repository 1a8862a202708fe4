/*
 * Serves as an RxJava error fallback and as the click handler for the tool search sheet's result
 * list. The role in use decides which type the target must be.
 */
package app.billing

import android.view.View
import analytics.EventLogger
import app.curve.FunctionSearchRepository
import com.chad.library.adapter4.BaseQuickAdapter
import app.ui.edit.FunctionSearchSheet

/**
 * apply needs a FunctionSearchFallback target and a Throwable (kind 0). onItemClick needs a
 * FunctionSearchSheet target.
 */
class ToolSearchClickListener(private val target: Any, private val kind: Int) : io.reactivex.functions.Function<Any?, Any?>,
    BaseQuickAdapter.OnItemClickListener<Any> {

    override fun apply(result: Any): Any? {
        return (target as FunctionSearchFallback).invoke(result as Throwable)
    }

    override fun onClick(
        baseListAdapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ) {
        val sheet = target as FunctionSearchSheet
        // getOrNull turns a position past the adapter's items into null, so such a tap does
        // nothing.
        val item = sheet.resultAdapter.items.getOrNull(position) as FunctionSearchRepository.SearchItem?
        if (item != null) {
            // The event is logged before navigation, and only for taps that resolve to an item.
            EventLogger.logSelectContent(sheet.requireContext(), "ToolSearch_Result", "Click")
            sheet.openFunction(item.routePath)
        }
    }
}
