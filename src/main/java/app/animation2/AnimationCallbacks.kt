/*
 * Two hooks that listeners in this package call when an animation starts and when it finishes.
 */
package app.animation2

interface AnimationCallbacks {

    fun onAnimationFinished()

    fun onAnimationBegin()
}
