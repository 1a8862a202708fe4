/*
 * Shares coordinator page state as LiveData: loading and completion flags, a fade state and the
 * selected eye material, all of which reset() clears.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem

class CoordinatorViewModel3 : ViewModel() {

    data class CoordinatorAlpha(
        val animateIn: Boolean,
        val animateOut: Boolean,
        val delay: Long
    )

    val loadingState = MutableLiveData<Boolean>()
    val alphaState = MutableLiveData<CoordinatorAlpha>()
    val selectedEyeMaterial = MutableLiveData<EyeMaterialItem>()
    val completedState = MutableLiveData<Boolean>()

    fun reset() {
        loadingState.postValue(null)
        completedState.postValue(null)
        /**
         * Set synchronously, unlike the posted values, so reset() must run on the main thread; it
         * gives a no-animation state with zero delay.
         */
        alphaState.value = CoordinatorAlpha(animateIn = false, animateOut = false, delay = 0L)
        selectedEyeMaterial.postValue(null)
    }
}
