/*
 * Collects makeup mark group lists from the view model's data source and turns them into the
 * default menu. Each list is filtered against the installed version code, and
 * MarkDisplayInfoGenerator then builds the display entries. The result is posted to menuLiveData
 * only while that still holds no value.
 */
package app.edit.viewmodel

import app.image.ScreenUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.mark.MarkResourceGroup
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class MakeupMarkLoadCoroutine(private val viewModel: MakeupMarkViewModel) {
    /**
     * collect suspends until the source flow completes, so invoke does not return while the flow
     * keeps emitting.
     */
    suspend operator fun invoke() { viewModel.dataSource.flow.collect(MarkGroupCollector(viewModel)) }

    class MarkGroupCollector(private val viewModel: MakeupMarkViewModel) : FlowCollector<List<MarkResourceGroup>?> {
        override suspend fun emit(value: List<MarkResourceGroup>?) { emitGroups(value) }

        private suspend fun emitGroups(groups: List<MarkResourceGroup>?) {
            // A null or empty list is skipped, and menuLiveData is left as it is.
            val sourceGroups = groups ?: return
            if (sourceGroups.isEmpty()) return
            val versionCode = ScreenUtils.getVersionCode(AppApplication.mContext)
            // Drop items newer than this app version, then drop groups left empty
            val omittedGroups = sourceGroups.mapNotNull { group ->
                group.items = group.items.filter { it.startVersion <= versionCode }
                // items has already been reassigned on the shared group object itself, and
                // takeUnless then drops the group if nothing is left.
                group.takeUnless { it.items.isEmpty() }
            }
            // coroutineScope returns only after any child coroutines that generate starts in it
            // have finished.
            val defaultMarks = coroutineScope {
                MarkDisplayInfoGenerator(viewModel, ArrayList(omittedGroups)).generate(this)
            }
            if (viewModel.menuLiveData.value == null) {
                viewModel.menuLiveData.postValue(MakeupMarkViewModel.MarkMenuResponse(defaultMarks.toMutableList()))
            }
        }
    }
}
