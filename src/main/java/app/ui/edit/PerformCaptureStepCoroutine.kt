/*
 * Declared suspend but has no suspension point; it adds the EditStepTypes.s operation to the
 * shared command history.
 */
package app.ui.edit

import app.history.CommandHistoryManager

suspend fun performCaptureStep() {
    CommandHistoryManager.HOLDER.instance
        .addOperation(com.google.android.play.core.integrity.EditStepTypes.s)

}
