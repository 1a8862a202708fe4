package app.edit.viewmodel

/**
 * Holds an EffectViewModel together with an integer x, y position.
 */
class PositionedStyle(
    val x: Int,
    val y: Int,
    val style: EffectViewModel
) {
    // x is the tab position, y the item position.
    val tabPosition: Int get() = x
    val itemPosition: Int get() = y
}
