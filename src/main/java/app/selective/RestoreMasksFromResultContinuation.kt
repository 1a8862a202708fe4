/*
 * Rebuilds a mask bundle from a cached recognition result as a resumable coroutine body. If the
 * loader finds dimensions shared by the cached masks, the masks are composed at that size.
 * Otherwise the image at maskPath is loaded through the engine, which may suspend, and the masks
 * are composed at the bitmap's width and height. label is 0 at the start and 1 when the body
 * resumes with the loaded bitmap.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.selective

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.Continuation
import app.image.ImageUtils

internal class RestoreMasksFromResultContinuation(private val manager: AreaRecognitionManager, private val snapshot: AreaMaskResult, private val maskPath: String, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<MaskBundle?>, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        RestoreMasksFromResultContinuation(manager, snapshot, maskPath, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<MaskBundle?>): Any? =
        (create(scope, completion) as RestoreMasksFromResultContinuation).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var source: Bitmap? = null
        val masks: MaskBundle?
        try {
            val loaded: Any?
            if (label == 0) {
                result.getOrThrow()
                // Without common mask dimensions the source image has to be loaded to size the masks.
                val dimensions = manager.loader.commonDimensions(snapshot)
                if (dimensions != null) return manager.loader.composeMasks(snapshot, dimensions.first, dimensions.second)
                label = 1
                // label is set to 1 before the load starts, and this object is passed as the
                // continuation, so a later resume with the bitmap lands in the else branch.
                loaded = suspend { manager.engine.loadBitmap(maskPath) }.startCoroutineUninterceptedOrReturn(this as Continuation<Bitmap>)
                if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else {
                if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                loaded = result.getOrThrow()
            }
            val bitmap = loaded as Bitmap
            source = bitmap
            masks = manager.loader.composeMasks(snapshot, bitmap.width, bitmap.height)
        } catch (throwable: Throwable) {
            // The loaded bitmap only supplies a size, so it is recycled whether composing succeeds
            // or throws. source is still null on the early-return path.
            ImageUtils.recycleBitmap(source)
            throw throwable
        }
        ImageUtils.recycleBitmap(source)
        return masks
    }
}
