/*
 * Saves the current makeup of one face as a new preset. The face's crop is scaled, rounded to
 * whole pixels and captured as a 130dp thumbnail JPEG in a cache subfolder. The repository then
 * combines that thumbnail with the page's current composite effect into a preset entity, and a
 * separate coroutine inserts it. Loading is emitted first. A failure in capture or generation sets
 * userFromAd back to false and emits Error.
 */
package app.edit.viewmodel

import android.graphics.Rect
import androidx.lifecycle.viewModelScope
import app.edit.viewmodel.MakeupViewModel.MakeupState
import app.edit2.EffectReset
import app.image.CacheFolderUtils
import app.image.FileUtils
import logging.Logger2
import app.model.ProcessFaceInfo
import app.ui.view.DimensionUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import java.io.File
import kotlinx.coroutines.launch

class CreatePresetItemContinuation(
    private val viewModel: MakeupViewModel,
    private val item: ProcessFaceInfo
) {
    suspend operator fun invoke() {
        viewModel.stateFlow.emit(MakeupState.Loading)
        val logTag = "MakeupPresetViewModel"
        try {
            val croppingRect = this.item.croppingRect
            val sx = 0.28f
            // The thumbnail region comes from EffectReset's scaling of the crop by 0.28, not from
            // the raw crop.
            val scaledRect = EffectReset.getInstance()
                .getScaledRect(croppingRect, sx)
            // The millisecond timestamp names both the JPEG file and the entity, so calls made in
            // the same millisecond would share a name.
            val thumbName = "makeup_preset_${System.currentTimeMillis()}"
            val presetDir = "${CacheFolderUtils.getCacheFolderPath(AppApplication.mContext)}${File.separator}.makeup${File.separator}.preset"
            if (!FileUtils.isFileValid(presetDir)) {
                FileUtils.ensureDirectory(presetDir)
            }
            val thumbPath = "$presetDir${File.separator}$thumbName.jpg"
            val rect = Rect()
            // roundOut takes the smallest integer rect that contains the float rect, e.g. (10.2,
            // 5.7, 50.1, 60.0) becomes (10, 5, 51, 60).
            scaledRect.roundOut(rect)
            val targetWidth = DimensionUtils.dpToPxInt(130f)
            val targetHeight = DimensionUtils.dpToPxInt(130f)
            // getOrThrow turns a failed Result into an exception, so the catch block below handles
            // it.
            val capturedThumbPath = viewModel.presetRepository.captureThumbnailBitmap(
                rect,
                thumbPath,
                targetWidth,
                targetHeight
            ).getOrThrow()
            viewModel.userFromAd = true
            val defaultPreset = MakeupPresetEntity(thumbName, capturedThumbPath)
            val currentEffect = viewModel.pageDataSource.getCompositeProperty()
            val generatedEntity = viewModel.presetRepository.generateMakeupPresetEntity(defaultPreset, currentEffect).getOrThrow()
            val faceId = this.item.faceId
            // The insert is launched, not awaited. invoke returns before it finishes, and
            // exceptions thrown inside it never reach this catch block.
            viewModel.viewModelScope.launch {
                MakeupPresetInsertCoroutine(
                    viewModel,
                    generatedEntity,
                    faceId
                ).invokeSuspend()
            }
        } catch (e: Exception) {
            viewModel.userFromAd = false
            Logger2.error(logTag, "创建预设项时发生错误", e)
            viewModel.stateFlow.emit(MakeupState.Error(e))
        }
    }
}
