/*
 * Groups the observable channels for one control panel: one-shot SingleLiveEvents, sticky
 * MutableLiveData values and an action SharedFlow. It has no logic of its own, so every emit and
 * observe happens in the classes holding an instance.
 */
package app.makeup.state

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableSharedFlow

class ControlsViewModel {

    val visibleEvent = SingleLiveEvent<Boolean>()

    /**
     * Created with no replay and no buffer, so emit waits on current collectors, and collectors
     * that start later never see earlier actions.
     */
    val actionFlow = MutableSharedFlow<Any>()

    val animationEvent = SingleLiveEvent<ValueState>()

    val progressLiveData = MutableLiveData<Float>()
    val animationLiveData = MutableLiveData<ValueState>()
    val intensityLiveData = MutableLiveData<Float>()
    val editableLiveData = MutableLiveData<Boolean>()

    val enabledLiveData = MutableLiveData<Boolean>()
    val visibleLiveData = MutableLiveData<Boolean>()
    val selectedLiveData = MutableLiveData<Boolean>()
    val fromUserLiveData = MutableLiveData<Boolean>()

    /**
     * Has no equals override, so two ValueStates match only by identity.
     */
    class ValueState(@JvmField val value: Float, @JvmField val enabled: Boolean)

}
