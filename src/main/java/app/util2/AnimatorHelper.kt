package app.util2

import android.animation.ValueAnimator
import com.google.android.exoplayer2.Player.Listener as EventListener
import com.google.android.exoplayer2.util.ListenerSet as ListenerRegistry
import kotlin.jvm.internal.Intrinsics

internal class AnimatorHelper : ListenerRegistry.Event<EventListener> {
    override fun invoke(listener: EventListener) {
        listener.javaClass
    }

    companion object {
        @JvmStatic
        fun readAnimatedValue(animator: ValueAnimator?, paramName: String, nullMessage: String): Any {
            // A null animator throws here with paramName, so callers never receive null.
            Intrinsics.checkNotNullParameter(animator, paramName)
            val animatedValue = animator!!.animatedValue
            // A null animated value throws with nullMessage instead of being returned.
            Intrinsics.checkNotNull(animatedValue, nullMessage)
            return animatedValue
        }
    }
}
