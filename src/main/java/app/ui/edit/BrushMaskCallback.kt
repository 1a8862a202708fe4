/*
 * Turns a brush mask from the brush view into an undoable mask task tinted with the cached
 * dominant color, hands the task to the brush history and then signals the change.
 */
package app.ui.edit

import android.graphics.Bitmap
import android.graphics.Color
import app.background.ColorCacheHolder
import app.editor4.ApplyMaskBitmapTask

/**
 * 接收笔刷遮罩回调：以当前颜色（alpha 128）生成 ApplyMaskBitmapTask 交给笔刷历史执行，然后刷新。
 */
class BrushMaskCallback(val editor: BrushFragment) :
    Function3<String, Bitmap, Float, Unit> {

    override fun invoke(brushMode: String, maskBitmap: Bitmap, opacity: Float) {
        val vm = editor.getBrushViewModel()
        val clrCache = ColorCacheHolder.getInstance()
        val colorInt = clrCache.dominantColor
        // Alpha is fixed at 128, about half opaque, whatever the cached color's own alpha is; only
        // its red, green and blue are kept.
        val alpha = 128
        val r = Color.red(colorInt)
        val g = Color.green(colorInt)
        val b = Color.blue(colorInt)
        val argb = Color.argb(alpha, r, g, b)
        vm.history.undoCallback.invoke(
            ApplyMaskBitmapTask(vm.history, brushMode, opacity, argb, maskBitmap) as () -> Unit
        )
        vm.history.notifyChanged()
    }
}
