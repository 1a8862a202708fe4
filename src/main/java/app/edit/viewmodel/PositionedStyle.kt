package app.edit.viewmodel

/**
 * Holds an EffectViewModel together with an integer x, y position.
 */
class PositionedStyle(
    val x: Int,
    val y: Int,
    val style: EffectViewModel
)
