package app.edit.state

import androidx.lifecycle.MutableLiveData
import app.makeup.state.AlphaAnimationRequest
import app.makeup.state.TitleContentRequest

/** The cutout editor's UI events, posted by its view model and observed by its pages. */
class EditorState {
    val titleContent = MutableLiveData<TitleContentRequest>()
    val selectionEvent = MutableLiveData<SelectionEvent>()
    val visibilityEvent = MutableLiveData<VisibilityEvent>()

    /** The selected cutout tool; readers cast it to their menu's choice type. */
    val filterChoice = MutableLiveData<Any>()
    val alphaAnimation = MutableLiveData<AlphaAnimationRequest>()

    /** The cutout tool being entered from the menu; null while the menu itself shows. */
    val currentItem = MutableLiveData<Any?>()

    /** The menu's loading indicator while a locked tool's reward is prepared. */
    val rewardState = MutableLiveData<Boolean>()

    /** The outline page's loading indicator. */
    val loadingState = MutableLiveData<Boolean>()

    /** The cutout menu's panel sizes, seeded by its first non-empty list. */
    val liveData = MutableLiveData<Size>()

    class SelectionEvent(val width: Int, val height: Int, val apply: Boolean, val params: FloatArray?)

    /** [reset] is set for undo/redo steps, which make the pages re-read their state. */
    class VisibilityEvent(val visible: Boolean, val reset: Boolean)

    class CaptureState(val show: Boolean, val update: Boolean)

    class Snapshot(val colorIndex: Int)

    class Size(val minSize: Int, val maxSize: Int, val panelSize: Int)
}
