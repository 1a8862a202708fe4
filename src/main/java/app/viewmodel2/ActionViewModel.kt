package app.viewmodel2

import app.makeup.state.EditorViewModel
import app.makeup.state.SingleLiveEvent
import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.flow.MutableSharedFlow

class ActionViewModel : EditorViewModel() {

    val resultLiveData = SingleLiveEvent<Boolean>()

    /**
     * Default shared flow has no replay, so events emitted before collection are dropped.
     */
    val debounceFlow = MutableSharedFlow<Any>()

    /** Download state changes of resources, for the list to refresh their rows. */
    val resourceEvents = MutableSharedFlow<ResourceDataItem>()

}
