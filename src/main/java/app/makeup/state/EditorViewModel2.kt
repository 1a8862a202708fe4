package app.makeup.state

import androidx.lifecycle.MutableLiveData
import app.gl2.GlTextureInfo
import explore.config.EffectItem
import flow.createEventFlow

class EditorViewModel2 : BaseViewModel() {
    val actionChannel = createEventFlow(0, 7)

    val itemsEvent = SingleLiveEvent<EffectItem>()
    val stateLiveData = MutableLiveData<GlTextureInfo>()

    val eventChannel = createEventFlow(0, 6)

    val toggleEvent = SingleLiveEvent<Boolean>()
    val visibleEvent = SingleLiveEvent<Boolean>()

    val confirmEvent = SingleLiveEvent<Boolean>()
    val resetEvent = SingleLiveEvent<Boolean>()

    /**
     * These three holders get initial values false, false and true; the other holders here are
     * built without one.
     */
    val loadingLiveData = MutableLiveData<Boolean>(false)
    val emptyLiveData = MutableLiveData<Boolean>(false)
    val enabledLiveData = MutableLiveData<Boolean>(true)
}
