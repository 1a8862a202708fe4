/*
 * Builds menu data items from set resources on the IO dispatcher and posts them with the index of
 * the preselected set. MakeupSetLoadJob only moves the work to IO. SetItemsBuilderJob builds one
 * SetDataItem per resource and logs instead of posting if building fails.
 */
package app.edit.viewmodel

import app.collage.SetDataItem
import json.JsonFormatException
import logging.Logger2
import com.alnolix.midaza.data.itembean.set.SetResourceItem
import com.alnolix.midaza.server.AppUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MakeupSetLoadJob(
    private val viewModel: MakeupSetViewModel2,
    private val setItems: ArrayList<SetResourceItem>
) {
    suspend fun run() {
        val job = SetItemsBuilderJob(viewModel, setItems)
        withContext(Dispatchers.IO) { job.run() }
    }
}

class SetItemsBuilderJob(
    private val viewModel: MakeupSetViewModel2,
    private val setItems: ArrayList<SetResourceItem>
) {
    suspend fun run() {
        val defaultSetName = viewModel.skinRepository.getSelectedFeature(viewModel.menuLoader.faceId)

        val setItems = this.setItems
        // Any exception discards the whole list, wrapped as a JsonFormatException, so a partial
        // menu is never posted.
        val filterItems: Result<List<SetDataItem>> = try {
            val data = ArrayList<SetDataItem>()
            for (item in setItems) {
                val dataItem = SetDataItem()
                // Non-original items get their download host rewritten; a null from replaceHost
                // becomes an empty url.
                dataItem.url = (
                    if (item.original) item.downloadPath
                    else AppUrl.replaceHost(item.downloadPath).orEmpty()
                )
                dataItem.bindResourceItem(item)
                data.add(dataItem)
            }
            Result.success(data)
        } catch (e: Exception) {
            Result.failure(
                JsonFormatException(e, "", "MakeupSetViewModel generateFilterItems error")
            )
        }

        val successData = filterItems.getOrNull()

        if (successData != null) {
            // An empty selected feature or no match falls back to index 0. For example, a feature
            // matching the third item gives 2, and an unknown one gives 0.
            var index = if (defaultSetName.isNotEmpty()) successData.indexOfFirst { it.feature == defaultSetName } else -1
            if (index == -1) index = 0
            viewModel.menuLiveData.postValue(
                MakeupSetViewModel2.MakeupSetMenuResponse(successData, index)
            )
        } else {
            Logger2.log("MakeupSetViewModel", "makeup-> set menu parse error")
        }
    }
}
