/*
 * Gives a view an outline whose top corners are rounded by the owner's cornerRadius.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * [ExtendedOutlineProvider] —— 圆角轮廓提供器，半径取自 [RelightAdapter.cornerRadius]。
 *
 * 底边延伸到 `view.height + cornerRadius`，超出视图高度的部分被裁掉，
 * 因此只有顶部两个角呈圆角。
 */
class ExtendedOutlineProvider(val owner: RelightAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Example: a view 100 px tall with radius 12 gets a rectangle reaching 112, so the rounded
        // bottom corners lie below the view.
        outline.setRoundRect(0, 0, view.width, view.height + owner.cornerRadius.toInt(), owner.cornerRadius)
    }
}
