/*
 * Hooks for per-frame progress, animation start and animation end of matrix animations.
 */
package app.animation2

interface AnimationEndCallback {
    fun onProgressChanged()

    fun onAnimationBegin()

    fun onAnimationEnd()
}
