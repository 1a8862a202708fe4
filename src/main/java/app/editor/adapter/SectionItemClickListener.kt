package app.editor.adapter

import android.view.View
import app.curve.FunctionSearchRepository
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Hands a tapped feature of [section] to the section adapter's parentHost, with the section's
 * title as the first argument.
 */
internal class SectionItemClickListener(
    private val featureAdapter: FeatureSearchAdapter,
    private val sectionAdapter: FunctionSearchSectionAdapter,
    private val section: FunctionSearchRepository.FunctionSearchSection
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val item = featureAdapter.items.getOrNull(position) as? FunctionSearchRepository.SearchItem ?: return
        sectionAdapter.parentHost?.invoke(section.title, item)
    }
}
