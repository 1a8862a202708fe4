/*
 * Holds one visibility flag. setVisible uses setValue, so call it on the main thread.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VisibilityViewModel : ViewModel() {
    val visibilityState = MutableLiveData<Boolean>()

    fun setVisible(visible: Boolean) {
        visibilityState.value = visible
    }
}
