/*
 * Runnable task that installs a path and bitmap pair on the current edit item. The path becomes
 * its asset path and the bitmap is loaded into its secondary texture. Only when applyToEditor is
 * true does it also tell the view model the image changed and post a reset event on the shared
 * EventBus.
 */
package app.edit.viewmodel

import app.editor2.EditorManager
import app.events.EventBus
import app.events.model.ResetEvent
import android.graphics.Bitmap

import com.alnolix.midaza.AppApplication

internal class ApplyBitmapTask(
    private val applyToEditor: Boolean,
    private val viewModel: EditImageViewModel,
    private val bitmapPair: Pair<String, Bitmap>
) : () -> Unit {
    override fun invoke() {
        with(EditorManager.getInstance(AppApplication.mContext).containerItem) {
            currentEditItem().assetPath = bitmapPair.first
            currentEditItem().textureSecondary.loadBitmap(bitmapPair.second, true)
            if (applyToEditor) {
                viewModel.notifyImageChanged()
                EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.q))
            }
        }
    }
}
