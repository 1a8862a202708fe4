/*
 * Holds one AiTouchModelRequirement, created once when this object first loads.
 */
package app.edit2

object CloudResIds {
    val instance = AiTouchModelRequirement()
}
