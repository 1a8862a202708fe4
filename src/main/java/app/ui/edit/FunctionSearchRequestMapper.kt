package app.ui.edit

import app.billing.ErrorMapperAdapter
import app.billing.FunctionSearchCall
import app.billing.FunctionSearchErrorMapper
import app.curve.FunctionSearchRepository
import logging.Logger2
import app.reactive.CallableSource
import app.reactive.ConvertedSource
import app.reactive.MappedSource

class FunctionSearchRequestMapper(
    private val rawQuery: String,
    private val filteredQuery: String,
    private val fragment: FunctionSearchSheet
) : (Any?) -> Any {
  override fun invoke(p1: Any?): Any {
    val d = p1 as FunctionSearchRepository.SectionRouteIds
    val queryMode = d.title
    // Null routeIds are logged as an empty list, but the call still receives the original value.
    val featureIdList = d.routeIds ?: emptyList()
    Logger2.log("FunctionSearchFragment", "rawQuery=" + rawQuery + ", filteredQuery=" + filteredQuery + ", queryMode=" + queryMode + ", featureIdList=" + featureIdList)
    val call = FunctionSearchCall(queryMode, fragment.appContext, filteredQuery, d.routeIds)
    val source = CallableSource(call)
    // Errors are mapped by FunctionSearchErrorMapper before ActionHandler4 converts the result.
    val mapped = MappedSource(source, ErrorMapperAdapter(FunctionSearchErrorMapper()))
    return ConvertedSource(mapped, Action2(ActionHandler4(d, 0)))
  }
}
