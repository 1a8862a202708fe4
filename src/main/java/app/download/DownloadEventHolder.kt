package app.download

import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries a page's resource download states to its collectors. */
class DownloadEventHolder {
    /** Start, failure and success of a download. */
    val downloadFlow = MutableSharedFlow<ResourceDataItem>()

    /** Progress updates of a running download. */
    val progressFlow = MutableSharedFlow<ResourceDataItem>()
}
