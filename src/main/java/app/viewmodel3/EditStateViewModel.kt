/*
 * Holds three LiveData fields shared by one edit screen: the chosen preset, the seek-bar tool info
 * and its parameters.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.collage.PresetItem
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.SeekbarControlInfo

class EditStateViewModel : ViewModel() {
    val currentItemLive = MutableLiveData<PresetItem>()
    val toolLive = MutableLiveData<SeekbarControlInfo>()
    val paramsLive = MutableLiveData<CoordinatorAlpha>()
}
