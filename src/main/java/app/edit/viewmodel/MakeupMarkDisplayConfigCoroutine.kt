/*
 * Copies the parsed mark groups from MakeupCache into a new list and publishes it as dataSource
 * state. Nothing is published when parsed or mark is null.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.mark.MarkResourceGroup
import app.loader.MakeupCache

class MakeupMarkDisplayConfigCoroutine(
    val viewModel: MakeupMarkViewModel
) {
    suspend fun run() {
        val markState = viewModel.dataSource
        MakeupCache.holder.getInstance().parsed?.mark?.run {
            val resourceList = arrayListOf<MarkResourceGroup>()
            resourceList.addAll(this)
            markState.state.value = resourceList
        }
    }
}
