/*
 * Copies the set list of the cached parsed makeup resource into a new list and makes it the
 * repository's scope value. If there is no parsed resource or it has no set list, scope keeps its
 * previous value.
 */
package app.edit.viewmodel

import app.loader.MakeupCache
import logging.Logger2
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource
import com.alnolix.midaza.data.itembean.set.SetResourceItem

internal class MakeupSetRetrieveJob(private val viewModel: MakeupSetViewModel2) {

    fun run() {
        val repository = viewModel.makeupRepository
        Logger2.debug("MakeupSetRepository", "retrieveMakeupSetConfig ")
        val resource: MakeupParseResource? = MakeupCache.holder.getInstance().parsed
        val set: List<SetResourceItem>? = resource?.set
        if (set != null) {
            val list = ArrayList<SetResourceItem>()
            list.addAll(set)
            repository.scope.value = list
        }
    }
}
