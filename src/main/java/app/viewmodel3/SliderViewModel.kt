/*
 * Stores the slider's state in an InvocationCache whose cache and producer fields are written as
 * LiveData.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.makeup.state.InvocationCache

class SliderViewModel : ViewModel() {

    val sliderState = InvocationCache()
    fun reset() {
        with(sliderState) {
            (cache as MutableLiveData<Any?>).value = false
            (producer as MutableLiveData<Any?>).value = -1f
        }
    }

    fun setSliderValue(value: Float) {
        // Input outside the range is clamped, so 130f becomes 100f and -5f becomes 0f.
        val clampedValue = value.coerceIn(0f, 100f)
        with(sliderState) {
            (producer as MutableLiveData<Any?>).value = clampedValue
            (cache as MutableLiveData<Any?>).value = true
        }
    }


}
