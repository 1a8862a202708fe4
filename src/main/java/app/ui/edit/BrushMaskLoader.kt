/*
 * Serves a brush mask for a brush mode to a callback. It first hands a ReleaseMakeupTask to the
 * history's undo callback and notifies history listeners. It delivers null when the undo manager
 * has no step for that mode. Otherwise it delivers an immutable ARGB_8888 copy of the cached
 * bitmap, made under the cache lock, and the callback runs after the lock is released.
 */
package app.ui.edit

import android.graphics.Bitmap
import app.editor4.ReleaseMakeupTask
import app.history.UndoRedoManager
import app.image.ImageUtils

class BrushMaskLoader(val owner: BrushFragment) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, callback: Any?): Any {
        val brushMode = p1 as String
        val onResult = callback as (Bitmap?) -> Unit
        val brushViewModel = owner.getBrushViewModel()
        brushViewModel.run {
            history.undoCallback.invoke(ReleaseMakeupTask(history) as () -> Unit)
            history.notifyChanged()
            if (!UndoRedoManager.getInstance().hasStep(brushMode)) {
                onResult(null)
            } else {
                var bitmap: Bitmap? = null
                synchronized(brushCache.lock) {
                    val cached = brushCache.bitmaps.get(brushMode)
                    if (cached != null && ImageUtils.isValid(cached)) {
                        bitmap = cached.copy(Bitmap.Config.ARGB_8888, false)
                    }
                }
                onResult(bitmap)
            }
        }
        return Unit
    }
}
