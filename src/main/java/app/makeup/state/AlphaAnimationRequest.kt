package app.makeup.state

/**
 * show is set on its own; nothing ties it to from and to.
 */
data class AlphaAnimationRequest(
    val show: Boolean,  // true = hiện lên, false = ẩn đi
    val from: Float,    // alpha bắt đầu
    val to: Float,      // alpha kết thúc
    val duration: Long  // thời gian animation
)
