package touch

/**
 * The AI touch skin mode a layer's brush state carries; the skin detail converter builds its
 * acne and smooth filters for it.
 */
enum class AiTouchType {
    AI_TOUCH_ACNE_AND_SMOOTH
}
