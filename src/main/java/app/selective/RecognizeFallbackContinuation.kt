@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.selective

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class RecognizeFallbackContinuation(private val receiver: AreaRecognitionManager, completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var manager: AreaRecognitionManager? = null
    var bitmap: Bitmap? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit on label marks this as a resume of the model run with the
        // full-frame Backdrop fallback (recognizeModel).
        this.label = this.label or Int.MIN_VALUE
        // Resumed with the model's masks, they are the result; resumed with its failure, detectArea
        // on the same bitmap is the fallback, as in recognizeModel.
        val failure = result.exceptionOrNull() ?: return this.result
        if (failure is kotlinx.coroutines.CancellationException) throw failure
        return suspend { receiver.engine.detectArea(bitmap!!) }.startCoroutineUninterceptedOrReturn(completion!!)
    }
}
