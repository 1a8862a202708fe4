package app.hsl.model

/**
 * Colour of an HSL entry: the eight preset colours (defaultHslItems 0..7, in this order), a
 * custom picked colour, or UNKNOWN before one is set.
 */
enum class ColorType {
    UNKNOWN, RED, ORANGE, YELLOW, GREEN, CYAN, BLUE, PURPLE, MAGENTA, CUSTOM
}
