package app.makeup.state

/**
 * Steps of capturing the edited image for saving: PREPARE (idle), START (capturing), COMPLETE
 * (the bitmap is ready and the save screen or share opens).
 */
enum class ImageSaveStatus {
    PREPARE,
    START,
    COMPLETE
}
