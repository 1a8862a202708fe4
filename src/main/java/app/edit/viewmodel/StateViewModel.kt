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
    /** The sticker apply page's tap (ThrottledDispatchClick kind 0 posts true; nothing observes it yet). */
    val dispatchClickEvent = MutableLiveData<Boolean>()
    // Sticker page panels (RalriZaFragment): menu, tab strip, compare button, options; scrollOffset -1 = none.
    val menuVisible = MutableLiveData<Boolean>()
    val tabVisible = MutableLiveData<Boolean>()
    val compareVisible = MutableLiveData<Boolean>()
    val optionsVisible = MutableLiveData<Boolean>()
    val scrollOffset = MutableLiveData<Int>()
    // The sticker strength bar: shown, its first-use tip shown, and the adjuster type id (AdjustType.typeId).
    val showSeekBar = MutableLiveData<Boolean>()
    val showAdjustTip = MutableLiveData<Boolean>()
    val adjustType = MutableLiveData<Int>()
    // The strength bar's first-use tip: the guide type whose tip was dismissed.
    val tipType = MutableLiveData<Int>()
    val tipDismissed = MutableLiveData<Boolean>()

    /** The sticker apply button: records the save (1 when cancelled, 0 when kept). */
    fun saveSticker(cancel: Boolean) {
        isSaved.value = if (cancel) 1 else 0
    }
}
