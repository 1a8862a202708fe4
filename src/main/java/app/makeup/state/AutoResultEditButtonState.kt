package app.makeup.state

/**
 * The flags are independent; showBubble may be true while visible is false.
 */
data class AutoResultEditButtonState(
    val visible: Boolean,   // Button có hiển thị không
    val enabled: Boolean,   // Button có enable không
    val showBubble: Boolean // Bubble có hiển thị không
)
