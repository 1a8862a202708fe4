package nh

/**
 * A panel of the editor toolbar that can be hidden (DeferredTask type 2 hides it).
 */
interface ToolbarPanel {
    fun hide()
}
