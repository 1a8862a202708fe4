package app.ui.edit

import app.animation2.AnimationCallbacks

class TouchCallbackAdapter(private val presenter: BodyRouteFragment) : AnimationCallbacks {
    override fun onAnimationBegin() {
    }

    /**
     * Only the end of the animation is reported, as state 10.
     */
    override fun onAnimationFinished() {
        presenter.notifyAnimationState(10)
    }
}
