/*
 * Tag-chosen supplier: tag 0 reads a lipstick item's thumbnail name, and any other tag a
 * fragment's parent fragment.
 */
package app.collage

import androidx.fragment.app.Fragment

class ThumbnailSupplier(private val target: Any, private val tag: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            0 -> (target as LipStickItem).displayConfig.thumbnailName
            else -> (target as Fragment).requireParentFragment()
        }
    }
}
