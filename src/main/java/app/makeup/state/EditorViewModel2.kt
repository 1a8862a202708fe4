/*
 * Exposes the editor's observable channels: two action/event SharedFlows, one-shot
 * SingleLiveEvents and sticky MutableLiveData states on top of BaseViewModel. It holds no logic,
 * so producers and observers live elsewhere.
 */
package app.makeup.state

import androidx.lifecycle.MutableLiveData
import app.gl2.GlTextureInfo
import explore.config.EffectItem
import kotlinx.coroutines.flow.MutableSharedFlow

class EditorViewModel2 : BaseViewModel() {
    val actionChannel = MutableSharedFlow<Any>()

    val itemsEvent = SingleLiveEvent<EffectItem>()
    val stateLiveData = MutableLiveData<GlTextureInfo>()

    val eventChannel = MutableSharedFlow<Any>()

    val toggleEvent = SingleLiveEvent<Boolean>()
    val visibleEvent = SingleLiveEvent<Boolean>()

    val confirmEvent = SingleLiveEvent<Boolean>()
    val resetEvent = SingleLiveEvent<Boolean>()

    /**
     * Seeded through the MutableLiveData constructor, so new observers get false, false and true
     * immediately rather than waiting for a first set.
     */
    val loadingLiveData = MutableLiveData<Boolean>(false)
    val emptyLiveData = MutableLiveData<Boolean>(false)
    val enabledLiveData = MutableLiveData<Boolean>(true)
}
