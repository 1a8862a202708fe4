/*
 * Holds two behaviours in one function object, chosen by kind. Kind 0 handles a search result pair
 * for a FunctionSearchSheet: if the sheet is not searching and the box still holds the query the
 * result was made for, it shows the second list as suggestions. It shows the first list as
 * completions, minus any names already suggested. Any other kind gets a named API service for an
 * AI task processor, using the domain mapped from the processor's resource id, and returns the
 * result of requesting its task type with the given data.
 */
package app.ui.edit

import android.view.View
import app.ai.task.BaseAiTaskProcessor
import app.curve.FunctionSearchRepository
import cloud.ai.CloudAiConfigs
import com.alnolix.midaza.databinding.FragmentFunctionSearchBinding
import com.alnolix.midaza.server.ApiFactory
import java.util.Locale

internal class SearchFilterFunction(private val kind: Int, private val label: Any?, private val data: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val self = label as FunctionSearchSheet
                val requestQuery = data as String
                val pair = p1 as Pair<*, *>
                @Suppress("UNCHECKED_CAST")
                var first = pair.first as List<FunctionSearchRepository.FunctionSearchTextItem>
                @Suppress("UNCHECKED_CAST")
                val second = pair.second as List<FunctionSearchRepository.FunctionSearchTextItem>
                // Comparing the trimmed box text with requestQuery drops results that arrive after
                // the user has typed something else.
                val query = (self.binding!!.etSearch.text?.toString() ?: "").trim()
                if (!self.searching) {
                    if (query == requestQuery) {
                        self.suggestAdapter.items = second
                        self.suggestAdapter.notifyDataSetChanged()
                        val completionAdapter = self.completionAdapter
                        if (second.isNotEmpty()) {
                            // drop completions that are already shown as suggestions
                            val completionLabels = second.map { it.name.lowercase(Locale.US) }.toSet()
                            // Names are compared in lower case using Locale.US. For example, a
                            // suggestion named "Blur" removes a completion named "blur".
                            first = first.filter { !completionLabels.contains(it.name.lowercase(Locale.US)) }
                        }
                        completionAdapter.submitList(first)
                        self.hideAllContent()
                        self.binding!!.completionList.setVisibility(View.VISIBLE)
                    }
                }
                // Kind 0 always returns Unit, whether or not the lists were updated.
                Unit
            }
            else -> {
                val item = label as BaseAiTaskProcessor
                val attempt = data as Any
                val tick = p1 as Long?
                val domainConfig = CloudAiConfigs.remoteDomainConfig
                val domainKey = CloudAiConfigs.getDomainForTask(item.getResId())
                val apiFactory = ApiFactory.getNamedService(item.application, domainKey)
                apiFactory.request(item.getTaskType(), attempt)
            }
        }
    }
}
