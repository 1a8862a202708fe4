/*
 * Base for the item classes, giving each a mutable alpha and background, fill and stroke colors as
 * ARGB ints.
 */
package selective

import android.graphics.Color

open class SelectiveStyle {
    var alpha: Float = 1.0f
    @JvmField var bgColor: Int = Color.parseColor("#00000000") //选择范围内背景色
    @JvmField var fillColor: Int = Color.parseColor("#4DFFFFFF") //选择范围内填充色
    var strokeColor: Int = Color.parseColor("#4DF4655A") //选择范围内边框线色
}
