/*
 * Keeps each emitted set item whose startVersion is at most the installed version code, then
 * launches MakeupSetLoadJob with that list.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.set.SetResourceItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.image.ScreenUtils

class SetListCollector<T : Any?>(private val viewModel: MakeupSetViewModel2) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val sets = value as List<SetResourceItem>
        // An empty emission launches nothing, but a list whose items all fail the check still
        // launches a job with an empty list.
        if (sets.isEmpty()) return
        val version = ScreenUtils.getAppVersionCode(AppApplication.mContext)
        val filtered = java.util.ArrayList<SetResourceItem>()
        sets.forEach {
            if (it.startVersion <= version) {
                filtered.add(it)
            }
        }
        viewModel.viewModelScope.launch { MakeupSetLoadJob(viewModel, filtered).run() }
    }
}
