/*
 * Requests creating or removing a business page; both flags default to false.
 */
package app.makeup.state

data class BusinessPageRequest(
    val create: Boolean = false,
    val remove: Boolean = false
)
