package app.compare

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
    NoChange
}
