package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds editor UI flags. Each LiveData has no value until first set.
 */
class StateViewModel : ViewModel() {
    val showProgress = MutableLiveData<Int>()
    val canUndo = MutableLiveData<Boolean>()
    val canRedo = MutableLiveData<Boolean>()
    val progress = MutableLiveData<Int>()
    val isSaved = MutableLiveData<Int>()
    val stickerIndex = MutableLiveData<Int>()
    // Sticker page panels (RalriZaFragment): menu, tab strip, compare button, options; scrollOffset -1 = none.
    val menuVisible = MutableLiveData<Boolean>()
    val tabVisible = MutableLiveData<Boolean>()
    val compareVisible = MutableLiveData<Boolean>()
    val optionsVisible = MutableLiveData<Boolean>()
    val scrollOffset = MutableLiveData<Int>()

    /** The sticker apply button: records the save (1 when cancelled, 0 when kept). */
    fun saveSticker(cancel: Boolean) {
        isSaved.value = if (cancel) 1 else 0
    }
}
