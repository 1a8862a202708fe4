/*
 * Logs the Face_IntroVideo analytics event, passing the EventBus instance, when the attached
 * animation finishes.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.core.Analytics
import app.events.EventBus

class FaceIntroAnimListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        Analytics.logEvent("Face_IntroVideo", EventBus.getInstance())
    }
}
