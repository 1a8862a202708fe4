/*
 * Commits the HSL edit: processes the HSL layer item, drops the cached adjust, records a history
 * operation, then sets finished to true.
 */
package app.edit.viewmodel

import app.editor3.LayerItemUtil
import app.history.CommandHistoryManager

class HslApplyTask(private val viewModel: HslAdjustViewModel) {
    fun run() {
        val holder = viewModel.adjustHolder
        LayerItemUtil.processAdjustLayer(holder.hslItem, false, false)
        holder.cachedAdjust = null
        CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.s)
        viewModel.finished.value = true
    }
}
