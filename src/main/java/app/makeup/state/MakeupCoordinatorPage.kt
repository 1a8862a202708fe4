/*
 * Immutable pair of a visibility flag and a page identifier, with data-class equality over both.
 */
package app.makeup.state

data class MakeupCoordinatorPage(val visible: Boolean, val pageID: String)
