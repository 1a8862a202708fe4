/*
 * Applies downloaded patterns as their sources finish loading. invoke collects the view model's
 * load flow and suspends for as long as the flow keeps emitting. Collector ignores every item
 * while a pattern is being applied, and refreshes the matching adapter row for remote items. It
 * shows a network error when loading has ended without a ready source, and applies the pattern
 * once the source is ready unless the edit level is Level2.
 */
package app.ui.edit

import app.itemtype.EditLevel
import app.resource.RemoteResourceItem
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class ImageSourceLoadStateJob(private val fragment: PatternListFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getPatternViewModel().imageSource.loadFlow.collect(Collector(fragment))
    }

    class Collector(private val fragment: PatternListFragment) :
        FlowCollector<ResourceDataItem> {
        override suspend fun emit(value: ResourceDataItem) {
            if (fragment.getPatternViewModel().isApplying) return
            if (value is RemoteResourceItem) {
                fragment.patternAdapter.let {
                    val index = it.indexOfItem(value)
                    if (index >= 0) it.notifyItemChanged(index)
                }
                // Items still loading only get their row refreshed; neither branch runs until
                // mIsLoading is false.
                if (!value.mIsLoading && !value.isSourceReady(fragment.requireContext())) {
                    ToastHelper.show(fragment.getString(R.string.network_error))
                } else if (!value.mIsLoading && value.isSourceReady(fragment.requireContext())) {
                    if (fragment.getPatternViewModel().editLevel == EditLevel.Level2) {
                        return
                    }
                    fragment.applyPattern(value)
                }
            }
        }
    }
}
