package app.compare

import android.view.View

/** Which controls the edit screen's bottom menu shows for a tool: compare, undo/redo, seek bar. */
enum class CompareMode {
    NoneType,
    JustCompare,
    JustUndoRedo,
    JustSeekBar,
    CompareAndUndoRedo,
    CompareAndSeekBar,
    AllType,
    Navigation,

    /** Keeps whatever the menu shows now. */
    NoChange;

    /** View visibility of the compare button in this mode. */
    val compareVisibility: Int
        get() = if (this == JustCompare || this == CompareAndUndoRedo || this == CompareAndSeekBar || this == AllType) View.VISIBLE else View.GONE

    /** View visibility of the undo and redo buttons in this mode. */
    val undoRedoVisibility: Int
        get() = if (this == JustUndoRedo || this == CompareAndUndoRedo || this == AllType) View.VISIBLE else View.GONE

    /** View visibility of the seek bar in this mode. */
    val seekbarVisibility: Int
        get() = if (this == JustSeekBar || this == CompareAndSeekBar || this == AllType) View.VISIBLE else View.GONE
}
