package app.edit.viewmodel

/** Body model load report: progress (-1 failed, 100 done), whether to show progress, whether done. */
class IntensityResultInfo {
    data class LoadState(val intensity: Float, val hasLocalData: Boolean, val isProcessComplete: Boolean)
}
