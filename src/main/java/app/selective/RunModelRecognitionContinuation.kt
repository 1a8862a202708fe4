/*
 * Carries a paused runModelRecognition call. Each resume stores the resumed value in resultValue,
 * sets the sign bit of label and calls runModelRecognition again, passing this object as its
 * continuation and null or false for the other arguments. The other fields hold values for that
 * call to read back after it resumes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.selective

import android.graphics.Bitmap
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RunModelRecognitionContinuation(private val manager2: AreaRecognitionManager, completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var manager: AreaRecognitionManager? = null
    var subjectPath: String? = null
    var skinPath: String? = null
    var saver: Function1<File, AreaMaskStore.MaskFileNames>? = null
    var bitmap: Bitmap? = null
    var result: MaskBundle? = null
    var fallback: MaskBundle? = null
    var forceRefresh: Boolean = false
    var allowFallback: Boolean = false
    var resultValue: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resultValue = result.value
        this.label = this.label or Int.MIN_VALUE
        return AreaRecognitionManager.runModelRecognition(manager2, null, null, false, false, null, this)
    }
}
