package app.ui.edit

import app.animation2.AnimationCallbacks

class TouchCallbackAdapter(private val presenter: BodyRouteFragment) : AnimationCallbacks {
    override fun onAnimationBegin() {
    }

    /**
     * Only the end of the animation is reported: the skin page (node 10) is shown and takes its
     * pending route.
     */
    override fun onAnimationFinished() {
        presenter.wasShown = true
        presenter.consumePendingRoute(10)
    }
}
