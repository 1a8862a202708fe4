package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds editor UI flags. Each LiveData has no value until first set.
 */
class StateViewModel : ViewModel() {
    val showProgress = MutableLiveData<Boolean>()
    val canUndo = MutableLiveData<Boolean>()
    val canRedo = MutableLiveData<Boolean>()
    val progress = MutableLiveData<Int>()
    val isSaved = MutableLiveData<Boolean>()
}
