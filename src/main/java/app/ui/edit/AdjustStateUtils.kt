package app.ui.edit

import androidx.lifecycle.MutableLiveData
import app.makeup.state.SeekbarControlInfo

/** Posts a seekbar value to a page's value stream. */
object AdjustStateUtils {
    fun post(id: Int, intensity: Float, addToHistory: Boolean, fromUser: Boolean, live: MutableLiveData<SeekbarControlInfo>) {
        live.postValue(SeekbarControlInfo(id, intensity, addToHistory, fromUser))
    }
}
