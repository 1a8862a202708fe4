package app.makeup.state

import androidx.lifecycle.d0_2
import androidx.lifecycle.e0_2
import flow.createEventFlow

class ControlsViewModel {

    val visibleEvent = SingleLiveEvent<Boolean>()

    val actionFlow = createEventFlow(0, 7)

    val animationEvent = SingleLiveEvent<ValueState>()

    val progressLiveData = e0_2<Float>()
    val animationLiveData = e0_2<ValueState>()
    val intensityLiveData = e0_2<Float>()
    val editableLiveData = e0_2<Boolean>()

    val enabledLiveData = d0_2<Boolean>()
    val visibleLiveData = d0_2<Boolean>()
    val selectedLiveData = d0_2<Boolean>()
    val fromUserLiveData = d0_2<Boolean>()

    /**
     * No equals override, so two ValueState instances with the same value and enabled flag still
     * compare unequal.
     */
    class ValueState(val value: Float, val enabled: Boolean)

}
