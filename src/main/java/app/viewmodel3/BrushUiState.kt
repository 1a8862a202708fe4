package app.viewmodel3

/** What the brush coordinator panel shows: its controls, the brush size and the opacity (0 to 100). */
data class BrushUiState(
    val visible: Boolean,
    val brushSize: Float,
    val opacity: Float
)
