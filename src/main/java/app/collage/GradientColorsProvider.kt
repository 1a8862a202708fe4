/*
 * Deferred getter. Selector 0 returns the filter's gradient colors; any other value returns the
 * BlurFragment's parent fragment.
 */
package app.collage

import app.ui.edit.BlurFragment

class GradientColorsProvider(
    private val source: Any,
    private val _size: Int
) : () -> Any? {
    override fun invoke(): Any?{
        return when(this._size){
            0->(this.source as BottomItemNodeFilter).displayConfig.gradientColors
            else->(this.source as BlurFragment).requireParentFragment()
        }
    }
}
