package app.activity.callbacks

import android.os.Process
import app.share.FeedbackHelper
import com.alnolix.midaza.ui.activity.SplashActivity

// Kind 0 ends the app from the splash dialog; any other kind fills a triple's class descriptor.
class ActionCallback(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val activity = target as SplashActivity
                FeedbackHelper.openStore(activity)
                activity.finishAffinity()
                // The process is killed after finishAffinity so nothing of the app keeps running
                // once the store is opened.
                Process.killProcess(Process.myPid())
            }
            else -> {
                // Both casts throw ClassCastException if target or value has another type for this
                // kind.
                val serializer = target as rq.l2_2<*, *, *>
                val builder = value as pq.a_2
                builder.a("first", serializer.a.descriptor)
                builder.a("second", serializer.b.descriptor)
                builder.a("third", serializer.c.descriptor)
            }
        }
        // Unit is returned for every kind.
        return Unit
    }
}
