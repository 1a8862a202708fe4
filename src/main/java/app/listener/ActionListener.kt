package app.listener

import app.animation2.AnimationCallbacks

/** Begin/end of a page's menu animation; passed where AnimationCallbacks are taken. */
interface ActionListener : AnimationCallbacks {
    fun onBegin()

    fun onEnd()

    override fun onAnimationBegin() = onBegin()

    override fun onAnimationFinished() = onEnd()
}
