/*
 * Pairs a resource id with a visibility flag; without equals, instances compare by identity.
 */
package app.makeup.state

class ResourceRequest(
    val resourceID: String,
    val visible: Boolean
)
