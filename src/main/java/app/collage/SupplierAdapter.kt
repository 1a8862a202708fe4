/*
 * Tag-chosen supplier: tag 0 reads an effect item's ad gradient colours, and any other tag a
 * fragment's parent fragment.
 */
package app.collage

import androidx.fragment.app.Fragment

class SupplierAdapter(private val target: Any, private val tag: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            0 -> (target as BottomItemNodeEffect).displayConfig.adGradientColors
            else -> (target as Fragment).requireParentFragment()
        }
    }
}
