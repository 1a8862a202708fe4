/*
 * When the animator finishes, a GuideRemovedEvent is posted on the shared EventBus first, and only
 * then is dismissGuide called on the RemoveGuideFragment.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.events.EventBus
import app.events.model.GuideRemovedEvent

class AnimationEndListener(private val fragment: RemoveGuideFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        EventBus.getInstance().post(GuideRemovedEvent())
        fragment.dismissGuide()
    }
}
