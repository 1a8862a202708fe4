/*
 * Exposes three nullable LiveData slots for seekbar and coordinator-alpha state, which clear()
 * resets together.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.SeekbarConfigRequest
import app.makeup.state.SeekbarControlInfo

class EditorStateViewModel : ViewModel() {
    val primaryResult = MutableLiveData<SeekbarConfigRequest?>()
    val secondaryResult = MutableLiveData<SeekbarControlInfo?>()
    val tertiaryResult = MutableLiveData<CoordinatorAlpha?>()

    /**
     * postValue can be called from any thread, and observers receive the nulls later, on the main
     * thread.
     */
    fun clear() {
        primaryResult.postValue(null)
        tertiaryResult.postValue(null)
        secondaryResult.postValue(null)
    }
}
