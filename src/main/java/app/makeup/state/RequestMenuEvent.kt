/*
 * Asks for a menu of a compare mode; layer and operation flags default to false.
 */
package app.makeup.state

import app.compare.CompareMode
data class RequestMenuEvent(
    val menuType: CompareMode,
    val showLayer: Boolean = false,
    val showOperation: Boolean = false
)
