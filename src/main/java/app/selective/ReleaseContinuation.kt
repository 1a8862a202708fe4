/*
 * Shuts the mask store down as a coroutine body. invoke creates a fresh instance for the scope and
 * runs it straight away, since the body has no suspension point.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.selective

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class ReleaseContinuation(private val manager: AreaMaskStore, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ReleaseContinuation(manager, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (create(scope, completion) as ReleaseContinuation).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // The store is flagged closed before its session directory is removed, and the boolean
        // from deleteRecursively is ignored, so a partial delete still returns Unit.
        manager.closed = true
        manager.sessionDir.deleteRecursively()
        return Unit
    }
}
