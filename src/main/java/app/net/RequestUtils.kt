/*
 * Small request helpers: a timed click throttle for a view, and a check on whether an HTTP method
 * carries a body.
 */
package app.net

import android.view.View
import com.alnolix.midaza.utils.ViewClickObservable
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.observable.ObservableThrottleFirstTimed
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Lets the first click through and drops later clicks until windowDuration milliseconds have
 * passed, timing on the computation scheduler; a null view throws NullPointerException.
 */
fun throttleClicks(windowDuration: Long, view: View?): ObservableThrottleFirstTimed<*> {
    val unit = TimeUnit.MILLISECONDS
    if (view == null) {
        throw NullPointerException("view == null")
    }
    val clicks = ViewClickObservable(view)
    val scheduler = Schedulers.computation()
    ObjectHelper.requireNonNull(unit, "unit is null")
    ObjectHelper.requireNonNull(scheduler, "scheduler is null")
    return ObservableThrottleFirstTimed(clicks, windowDuration, unit, scheduler)
}

/**
 * Exact, case-sensitive match: "POST" and "PUT" give true, "GET" and "HEAD" give false, and "get"
 * gives true.
 */
fun requiresRequestBody(method: String): Boolean {
    return !method.equals("GET") && !method.equals("HEAD")
}
