/*
 * Turns one search section into an Observable that runs the function search lazily and emits pairs
 * of the section and its result. Errors are turned into ordinary values by the error mapper, so
 * the stream does not end with an error.
 */
package app.ui.edit

import app.billing.ErrorMapperAdapter
import app.billing.FunctionSearchCall
import app.billing.FunctionSearchErrorMapper
import app.curve.FunctionSearchRepository
import logging.Logger2
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.Callable

class FunctionSearchRequestMapper(
    private val rawQuery: String,
    private val filteredQuery: String,
    private val fragment: FunctionSearchSheet
) : (Any?) -> Any {
  override fun invoke(p1: Any?): Any {
    val d = p1 as FunctionSearchRepository.SectionRouteIds
    val queryMode = d.title
    // A null route list is logged as empty, but the call below still receives d.routeIds
    // unchanged.
    val featureIdList = d.routeIds ?: emptyList()
    Logger2.log("FunctionSearchFragment", "rawQuery=" + rawQuery + ", filteredQuery=" + filteredQuery + ", queryMode=" + queryMode + ", featureIdList=" + featureIdList)
    val call = FunctionSearchCall(queryMode, fragment.appContext, filteredQuery, d.routeIds)
    // defer runs the call only when subscribed, and again for each subscription.
    val source = Observable.defer(call as Callable<ObservableSource<Any>>)
    // Errors are mapped by FunctionSearchErrorMapper before the result is paired with d.
    val mapped = source.onErrorReturn(ErrorMapperAdapter(FunctionSearchErrorMapper()))
    return mapped.map { Pair(d, it) }
  }
}
