/*
 * Both identity and content are decided by ImageFile equality, for both position-based and
 * item-based comparisons. An item that differs under equals is therefore reported as a removal
 * plus an insertion, never as an in-place change.
 */
package app.editor.adapter

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.zenvafen.filepicker.entity.ImageFile

class ImageFileDiffCallback(list: MutableList<ImageFile>) : BaseQuickDiffCallback<ImageFile>(list) {
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        oldList[oldPosition] == newList[newPosition]

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        oldList[oldPosition] == newList[newPosition]

    override fun areItemsTheSame(oldItem: ImageFile, newItem: ImageFile): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: ImageFile, newItem: ImageFile): Boolean =
        oldItem == newItem
}
