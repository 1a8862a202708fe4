/*
 * Process-wide single-thread executor; callers read .value, which creates it on first access.
 */
package app.executor

import java.util.concurrent.Executors

object ExecutorHolder {
    val executor = lazy { Executors.newSingleThreadExecutor() }
}
