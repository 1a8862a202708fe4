/*
 * Loads the image at imagePath at a size bounded by the larger side of the current crop region. It
 * keeps a weak copy on the gallery adapter, then passes the bitmap to the callback on the
 * adapter's main scope.
 */
package app.editor.adapter

import com.alnolix.midaza.AppApplication
import app.ui.edit.BackgroundBitmapCallback
import gpu.BitmapLoader
import layout.CropRegionTracker
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.math.max

class CutoutBitmapCoroutine(
  private val cutoutAdapter: CutoutGalleryAdapter,
  private val imagePath: String,
  private val onBitmapReady: BackgroundBitmapCallback
) {
  suspend fun setupBitmap() {
    val maxDimension = CropRegionTracker.getInstance().size.let { max(it.width, it.height) }
    val bitmap = BitmapLoader.load(
      2, maxDimension, AppApplication.mContext, imagePath, false
    )
    // Stored weakly so the cache does not keep the bitmap alive. It is stored even when loading
    // returned null, and in that case the callback is not called.
    cutoutAdapter.cachedBitmap = WeakReference(bitmap)
    cutoutAdapter.mainScope.launch {
      // The loaded bitmap is held strongly inside launch, so it stays reachable until the callback
      // runs.
      bitmap?.let { onBitmapReady.accept(it) }
    }
  }
}
