/*
 * Provides a ListenerSet event whose invoke only reads the listener's class, and a static helper
 * that returns a ValueAnimator's current animated value after Intrinsics not-null checks on the
 * animator and the value, using caller-given names and messages.
 */
package app.util2

import android.animation.ValueAnimator
import com.google.android.exoplayer2.Player.Listener
import com.google.android.exoplayer2.util.ListenerSet
import kotlin.jvm.internal.Intrinsics

internal class AnimatorHelper : ListenerSet.Event<Listener> {
    override fun invoke(listener: Listener) {
        listener.javaClass
    }

    companion object {
        @JvmStatic
        fun readAnimatedValue(animator: ValueAnimator?, paramName: String, nullMessage: String): Any {
            Intrinsics.checkNotNullParameter(animator, paramName)
            val animatedValue = animator!!.animatedValue
            Intrinsics.checkNotNull(animatedValue, nullMessage)
            return animatedValue
        }
    }
}
