/*
 * Matches a face detect result against a body pose list on the repository's IO dispatcher. It then
 * sets the match on adjustmentLive after execution returns to the caller's context.
 */
package app.edit.viewmodel

import app.facedetect.BodyPoseList
import app.facedetect.FaceDetectResult2
import app.edit2.AllaRenMatchJob
import kotlinx.coroutines.withContext

class ProcessingDetectResultJob(
    private val viewModel: BodyAutoAdjustViewModel,
    private val detectResult: FaceDetectResult2,
    private val detectModel: BodyPoseList
) {
    suspend fun run() {
        val repository = viewModel.portraitRepository
        val match = withContext(repository.ioDispatcher) {
            AllaRenMatchJob(detectResult, detectModel, repository).match()
        }
        viewModel.adjustmentLive.setValue(match)
    }
}
