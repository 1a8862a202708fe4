/*
 * Turns the left fade on when the tracker reports a leftward scroll, and off at the left edge.
 */
package ui.decoration

class LeftFadeListener(
    @JvmField val decoration: LeftFadeDecoration
) : ScrollTracker.ScrollListenerAdapter() {
    override fun onScrollLeft() {
        decoration.visible = true
    }

    override fun onLeftEdgeReached() {
        decoration.visible = false
    }
}
