package app.makeup.state

import androidx.lifecycle.MutableLiveData
import app.edit.BrushProperty
import java.util.function.Consumer

/** UI state holder của progress */
class ProgressUiState {
    val visible = SingleLiveEvent<Boolean>()
    val progressLevel = SingleLiveEvent<Int>()
    /**
     * Nullable, so a value can be cleared by setting null.
     */
    val startProgress = MutableLiveData<Float?>()
    val endProgress = MutableLiveData<Float?>()
    val currentProgress = MutableLiveData<Float?>()
    /**
     * Carries a callback for the observer to call, not a plain value.
     */
    val onCancel = SingleLiveEvent<Consumer<Boolean>>()
    val onApply = SingleLiveEvent<Consumer<Boolean>>()
    val style = MutableLiveData<BrushProperty>()  // style
    val enabled = MutableLiveData<Boolean>()
    // Background blur page: motion sliders, background type (1 = foreground) and edit taps
    val motionStrength = MutableLiveData<Float>()
    val motionDirection = MutableLiveData<Float>()
    val bgTypeFlag = MutableLiveData<Int>()
    val editRequest = SingleLiveEvent<Boolean>()
}
