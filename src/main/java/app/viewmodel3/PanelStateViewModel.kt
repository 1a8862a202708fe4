/*
 * Holds three LiveData slots for panel state: a mask menu item, and seekbar infos for the layer
 * and banner controls.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.collage.SimpleMenuItem
import app.makeup.state.SeekbarControlInfo

class PanelStateViewModel : ViewModel() {
    val maskLiveData = MutableLiveData<SimpleMenuItem>()
    val layerLiveData = MutableLiveData<SeekbarControlInfo>()
    val bannerLiveData = MutableLiveData<SeekbarControlInfo>()
}
