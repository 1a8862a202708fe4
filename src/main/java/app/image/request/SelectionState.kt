/*
 * Holds a selected index, a pending id and a background. updateSelection copies any given task
 * into background, and keeps pendingId only when index is below 0 and the task is null or has no
 * image path.
 */
package app.image.request

import android.text.TextUtils
import app.edit.BackgroundProperty

class SelectionState {
    var selectedIndex: Int = -1
    var pendingId: Int? = null

    val background: BackgroundProperty = BackgroundProperty()

    fun updateSelection(index: Int, pendingId: Int?, task: BackgroundProperty?) {
        selectedIndex = index
        if (task != null) background.copyFrom(task)
        if (index < 0 && (task == null || TextUtils.isEmpty(task.imagePath))) {
            this.pendingId = pendingId
        } else {
            this.pendingId = null
        }
    }
}
