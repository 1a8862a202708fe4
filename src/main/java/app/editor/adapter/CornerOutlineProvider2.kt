/*
 * Gives a view an outline with all four corners rounded by the owner's coverRadius, which is read
 * each time the outline is computed.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * [CornerOutlineProvider2] —— 圆角轮廓提供器，圆角半径取自 [ResourceAdapter.coverRadius]。
 */
class CornerOutlineProvider2(val owner: ResourceAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, owner.coverRadius)
    }
}
