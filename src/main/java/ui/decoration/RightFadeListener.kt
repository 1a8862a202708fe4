/*
 * Sets the right fade visible on onScrollRight and clears it on onLeftEdgeReached.
 */
package ui.decoration

class RightFadeListener(
    @JvmField val decoration: RightFadeDecoration
) : ScrollTracker.ScrollListenerAdapter() {
    override fun onScrollRight() {
        decoration.visible = true
    }

    override fun onLeftEdgeReached() {
        decoration.visible = false
    }
}
