/*
 * Restores the working masks by running the restore-from-result body on the IO dispatcher and then
 * handing the bundle to the manager's applyRecognitionResult. A first call (label 0) starts that
 * work and returns COROUTINE_SUSPENDED if it suspends, and the resume (label 1) picks up the
 * bundle. Cancellation cancels the manager's recognition and is rethrown. Any other failure is
 * logged, the cached region for the path is dropped and recognition is cancelled, without
 * rethrowing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.selective

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import logging.Logger
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/** Restores the working masks for one image from a cached recognition result, loading them on the IO dispatcher. */
internal class RestoreWorkingMasksContinuation(private val manager: AreaRecognitionManager, private val snapshot: AreaMaskResult, private val maskPath: String, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        RestoreWorkingMasksContinuation(manager, snapshot, maskPath, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (create(scope, completion) as RestoreWorkingMasksContinuation).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0 && label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        if (label == 0) result.getOrThrow()
        var restored: MaskBundle? = null
        try {
            val loaded: Any?
            if (label == 0) {
                label = 1
                val restoreOnIo: suspend () -> MaskBundle? = {
                    withContext(Dispatchers.IO, RestoreMasksFromResultContinuation(manager, snapshot, maskPath, null) as suspend CoroutineScope.() -> MaskBundle?)
                }
                loaded = restoreOnIo.startCoroutineUninterceptedOrReturn(this)
                if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else {
                loaded = result.getOrThrow()
            }
            restored = loaded as MaskBundle?
            // Once the result has been applied the manager owns the masks, so they must not be recycled here.
            if (manager.applyRecognitionResult(maskPath, maskPath, snapshot, restored, true, false, null)) restored = null
        } catch (throwable: CancellationException) {
            manager.cancelRecognition(null)
            throw throwable
        } catch (throwable: Throwable) {
            Logger.log("AreaRecognitionManager", "Area working Mask restore failed: ${throwable.message}")
            manager.regionCache.remove(maskPath)
            // The active key is cleared only when it points at this path and no mask is active, so
            // a key held for another path is left as it is.
            if (manager.activeKey == maskPath && manager.activeMask == null) manager.activeKey = null
            manager.cancelRecognition(null)
        } finally {
            // restored is still set only when the result was not applied or applying threw, so the
            // only masks recycled here are ones the manager did not take.
            restored?.recycleAll()
        }
        return Unit
    }
}
