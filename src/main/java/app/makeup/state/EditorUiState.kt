package app.makeup.state

import androidx.lifecycle.MediatorLiveData

/**
 * UI state holder của editor
 */
class EditorUiState {
    val undoEnabled = SingleLiveEvent<Boolean>()
    val redoEnabled = SingleLiveEvent<Boolean>()
    val saveEnabled = SingleLiveEvent<Boolean>()
    val clearEnabled = SingleLiveEvent<Boolean>()
    val pageIndex = MediatorLiveData<Int>()
    val autoResultButtonState = MediatorLiveData<AutoResultEditButtonState>()
    val pageCount = MediatorLiveData<Int>()
    val selectedIndex = MediatorLiveData<Int>()
    val layerCount = MediatorLiveData<Int>()
    val visible = SingleLiveEvent<Boolean>()
    val loading = SingleLiveEvent<Boolean>()

    /**
     * Runs after the properties above and before showBubble and menuState are created.
     */
    init {
        // Created without being kept
        SingleLiveEvent<Any>()
    }

    val showBubble = SingleLiveEvent<Boolean>()

    /** A patch page's confirm button was clicked. */
    val clicked = SingleLiveEvent<Boolean>()

    /**
     * Nullable, so observers must handle a null value.
     */
    val menuState = MediatorLiveData<Any?>()

    /** The remove page's eraser button look (0 fade in, 1 fade out, 2 disabled, 3 normal, 4 active). */
    val indexState = MediatorLiveData<Int>()

    /** Background colour of the remove page's auto-result edit button. */
    val toolbarState = MediatorLiveData<Int>()

    /** A remove action finished; the go button fades back in. */
    val actionState = SingleLiveEvent<Boolean>()

    /** Ask the page to show its leave/back dialog. */
    val backDialogFlow = SingleLiveEvent<Boolean>()
}
