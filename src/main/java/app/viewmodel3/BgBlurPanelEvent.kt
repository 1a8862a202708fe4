package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import java.util.function.Consumer

/**
 * What the background blur page (editbottom.EditFragment) and its panels tell each other: brush or
 * eraser, brush size, mask apply, undo/redo taps, and the listeners the page hands to the panel.
 * The page puts each value back to its default when its view goes.
 */
class BgBlurPanelEvent {
    /** true when the page leaves, so the panel drops its focus state. */
    val mResetFocus = MutableLiveData<Boolean>()
    /** true while the eraser is the active tool. */
    val isBrushMode = MutableLiveData<Boolean>()
    /** Any value asks the page to apply the pending paint to the mask. */
    val handleMask = MutableLiveData<Int>()
    val undoEvent = MutableLiveData<Boolean>()
    val redoEvent = MutableLiveData<Boolean>()
    /** Brush size in px (60 by default). */
    val brushSize = MutableLiveData<Float>()
    /** The panel's background click listener; null once the page is gone. */
    val onClickBgListener = MutableLiveData<Any?>()
    /** Told when the panel has hidden for edit mode; null once the page is gone. */
    val eventObserver = MutableLiveData<Consumer<Boolean>?>()
}
