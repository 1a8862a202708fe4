/*
 * Turns a finished export-enhance result on disk into an exported scene sized exactly like the
 * source scene. invoke first checks the scene size and the result file. It then loads the result
 * within a square box set by the longer side. If the file header and the decoded bitmap both match
 * the scene size, the file is kept; otherwise the bitmap is scaled and the file rewritten. Either
 * way ExportEnhanceCallback receives a scene copy, and every failure goes to its onError.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.viewModelScope
import app.editor.ImageWriter
import com.alnolix.midaza.AppApplication
import app.version.Version
import app.editor2.EditorManager
import app.gl2.GlTextureInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.image.FileUtils
import app.image.ImageUtils
import app.format.EditItem
import app.model2.ItemImageLoader
import app.model2.Scene
import app.capture2.CaptureResultCallback
import app.capture2.BitmapProcessor
import app.data2.EditStep
import app.data2.StepExportEnhance
import kotlin.math.max

internal class AddExportEnhanceStep(
  private val layerInfo: Scene,
  private val viewModel: EnhanceExportViewModel,
  private val exportStep: StepExportEnhance,
  private val enhanceTask: Version
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val engine = BitmapProcessor.getInstance()
    val request = exportStep
    val resultPath = request.resultPath
    val callback = ExportEnhanceCallback(viewModel, request)
    val layerInfo = this.layerInfo
    val outputWidth = layerInfo.width
    val outputHeight = layerInfo.height
    // The longer side serves as both load limits and later as the item's limitWidth and
    // limitHeight: a 3000x2000 scene gives 3000 for each.
    val targetSize = max(outputWidth, outputHeight)
    // A zero or negative side stops here before any file is read or touched.
    if (outputWidth <= 0 || outputHeight <= 0) {
      callback.onError(
        IllegalStateException("Export Enhance output size is invalid: ${outputWidth}x$outputHeight")
      )
    } else if (FileUtils.isFileValid(resultPath)) {
      val enhancedBitmap = ItemImageLoader.loadItemImage(
        targetSize,
        targetSize,
        BitmapProcessor.getAppContext(),
        resultPath,
        true
      ).bitmap
      // A failed load ends in onError with the result file left as it was.
      if (!ImageUtils.isValid(enhancedBitmap)) {
        callback.onError(IllegalStateException("load Export Enhance result failed"))
      } else {
        // Reads only the file header's size without decoding pixels, so the stored dimensions can
        // be compared apart from the loaded bitmap's.
        val outputOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(resultPath, outputOptions)
        // The file on disk already has the output size, so it is used as it is
        val reusedExistingFile =
            outputOptions.outWidth == outputWidth &&
            outputOptions.outHeight == outputHeight &&
            enhancedBitmap.width == outputWidth &&
            enhancedBitmap.height == outputHeight
        if (reusedExistingFile) {
          val outputScene = layerInfo.copy().apply {
            changed = false
            dirty = false
          }
          outputScene.getImageItem().apply {
            mPath = resultPath
            mTextureInfo = GlTextureInfo()
            width = enhancedBitmap.width
            height = enhancedBitmap.height
            limitWidth = targetSize
            limitHeight = targetSize
          }
          outputScene.width = enhancedBitmap.width
          outputScene.height = enhancedBitmap.height
          outputScene.displayWidth = enhancedBitmap.width
          outputScene.displayHeight = enhancedBitmap.height
          outputScene.layout.bounds = outputScene.computeBounds()
          callback.exportBitmap(outputScene, request)
          // exportBitmap only launches a coroutine with the scene, so the bitmap can be released right
          // after.
          ImageUtils.recycleBitmap(enhancedBitmap)
        } else {
          // Scaling happens only when the decoded size differs, so the scaled bitmap is a separate
          // object and recycling the source cannot touch it; with a matching decode only the file
          // is rewritten.
          val resizedBitmap =
              if (enhancedBitmap.width == outputWidth && enhancedBitmap.height == outputHeight) {
                enhancedBitmap
              } else {
                Bitmap.createScaledBitmap(enhancedBitmap, outputWidth, outputHeight, true).also {
                  ImageUtils.recycleBitmap(enhancedBitmap)
                }
              }
          try {
            // The old file is removed before saving to the same path; if deletion fails nothing is
            // written, and the finally block still recycles the bitmap.
            if (!FileUtils.deleteFile(resultPath)) {
              callback.onError(IllegalStateException("delete Export Enhance result failed"))
              return
            }
            // The processor cache decides the save format for this bitmap.
            val resultFormat = engine.cache.isSaveAsPng(resizedBitmap)
            if (!ImageWriter.getInstance(BitmapProcessor.getAppContext())
                .saveBitmap(resizedBitmap, resultPath, resultFormat)
            ) {
              callback.onError(IllegalStateException("save resized Export Enhance result failed"))
              return
            }
            // The scene copy has its changed and dirty flags cleared, and its image item points at
            // the rewritten file with a new GlTextureInfo in place of the copied one.
            val outputScene = layerInfo.copy().apply {
              changed = false
              dirty = false
            }
            outputScene.getImageItem().apply {
              mPath = resultPath
              mTextureInfo = GlTextureInfo()
              width = resizedBitmap.width
              height = resizedBitmap.height
              limitWidth = targetSize
              limitHeight = targetSize
            }
            outputScene.width = resizedBitmap.width
            outputScene.height = resizedBitmap.height
            outputScene.displayWidth = resizedBitmap.width
            outputScene.displayHeight = resizedBitmap.height
            // Runs after the size assignments, so the bounds are derived from the updated scene
            // state.
            outputScene.layout.bounds = outputScene.computeBounds()
            callback.exportBitmap(outputScene, request)
          } finally {
            ImageUtils.recycleBitmap(resizedBitmap)
          }
        }
      }
    } else {
      // Reached whenever FileUtils.isFileValid rejects resultPath.
      callback.onError(IllegalArgumentException("Export Enhance resultPath is empty"))
    }
  }

  /**
   * Receives the finished scene from invoke and reports failures; onStart and onResult do nothing.
   */
  class ExportEnhanceCallback(
  private val viewModel: EnhanceExportViewModel,
  private val exportStep: StepExportEnhance,
) : CaptureResultCallback {
  override fun onStart() {
  }

  override fun onResult(editItem: EditItem, isOOM: Boolean) = Unit

  override fun exportBitmap(bean: Scene, host: EditStep?, bitmap: Bitmap?, success: Boolean) {
    // The work runs in viewModelScope, so it is cancelled if the view model is cleared before it
    // finishes.
    viewModel.viewModelScope.launch {
      // The host step wins when it is a StepExportEnhance; otherwise the step given at construction is
      // used.
      val exportStep = host as? StepExportEnhance ?: exportStep
      // EditorManager applies a copy of the scene, while the listener keeps the scene that was
      // passed in.
      val savedScene = bean.copy()
      EditorManager.getInstance(AppApplication.mContext).applyItem(
        AppApplication.mContext,
        savedScene,
        EffectApplyListener(bean, exportStep, viewModel)
      )
    }
  }

  /**
   * Every failure ends the same way: the save state is posted as not saving and the dialog flag is
   * set, with the exception itself unused.
   */
  override fun onError(e: Exception) {
    viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
    viewModel.showDialog.setValue(true)
  }
}
}
