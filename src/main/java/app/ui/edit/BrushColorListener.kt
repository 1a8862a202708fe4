/*
 * Turns a brush mode and value into an ApplyClampedLayerAlpha step, passes it to the history's
 * undoCallback and then notifies history listeners. The step's colour is the cached dominant
 * colour at alpha 128, so 0xFF336699 becomes 0x80336699.
 */
package app.ui.edit

import android.graphics.Color
import app.background.ColorCacheHolder
import app.editor4.ApplyClampedLayerAlpha

class BrushColorListener(val host: BrushFragment) : (String, Float) -> Unit {
    override fun invoke(brushMode: String, value: Float) {
        val ic = host.getBrushViewModel().history
        val c = ColorCacheHolder.getInstance().dominantColor
        val colorValue: Int = Color.argb(128, Color.red(c), Color.green(c), Color.blue(c))
        ic.undoCallback.invoke(ApplyClampedLayerAlpha(ic, brushMode, value, colorValue) as () -> Unit)
        ic.notifyChanged()
    }
}
