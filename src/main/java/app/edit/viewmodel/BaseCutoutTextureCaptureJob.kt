/*
 * Builds a version from EditStepTypes.b and 4, then passes it with the view model to the
 * BitmapProcessor instance for processAndSave.
 */
package app.edit.viewmodel

import app.capture2.BitmapProcessor
import app.version.VersionFactory
import com.google.android.play.core.integrity.EditStepTypes

class BaseCutoutTextureCaptureJob(private val viewModel: BaseEditViewModel) {
    operator fun invoke() {
        val version = VersionFactory.buildVersion(EditStepTypes.b, 4)
        BitmapProcessor.getInstance().processAndSave(version, viewModel)
    }
}
