package repository

import androidx.lifecycle.MutableLiveData
import app.resource.RemoteResourceItem
import app.edit.state.EditorState
import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.flow.MutableSharedFlow

/** State of the cutout background page: whether a background was picked, and its resources' download states. */
class MaskRepository {
    /** Set true once a background is chosen, even when it cannot be applied yet. */
    val backgroundSelected = MutableLiveData<Boolean>()

    val resourceEvents = MutableSharedFlow<ResourceDataItem>()

    /** Capture requests of the background page (show the capturing view, then update). */
    val visibility = MutableLiveData<EditorState.CaptureState>()

    /** The cutout effect picked last; the colour list goes back to its first row when one arrives. */
    val effectData = MutableLiveData<RemoteResourceItem?>()

    /** The cutout mask's placement; the colour picker follows it. */
    val maskData = MutableLiveData<MaskData?>()
}
