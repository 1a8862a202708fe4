package hb

import androidx.lifecycle.MutableLiveData
import app.makeup.state.DetectState

/** The cutout page's subject detection state (detecting, success, update), posted by its jobs. */
class CacheStore {
    val detectState = MutableLiveData<DetectState>()
}
