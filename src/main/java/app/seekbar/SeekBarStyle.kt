package app.seekbar

/** Range and label size of an edit panel's seek bar; NONE hides the bar. */
enum class SeekBarStyle(val textSize: Int, val startX: Float, val endX: Float) {
    NONE(0, 0f, 0f),

    /** 0 to 100, labels 12 px. */
    PERCENT(12, 0f, 100f)
}
