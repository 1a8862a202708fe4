/*
 * Drives the layer-merge flow for one activity. showMergeDialog lists the locked layers in a
 * PreviewDialog. captureWithHiddenItems posts a HideItemsTask, captures a bitmap and saves it as a
 * new layer file. It then points the container's first layer at that file and posts a result task.
 * dismissDialogs tears down both dialogs.
 */
package com.alnolix.midaza.utils

import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.capture2.BitmapCaptureListener
import app.capture2.BitmapProcessor
import app.dialog4.PreviewDialog
import app.editor.ImageWriter
import app.editor3.LayerItemUtil
import app.fentarel.EditorCacheDirs
import app.image.EventBus
import app.image.ImageUtils
import com.afollestad.materialdialogs.MaterialDialog
import app.bitmap.BitmapAnalyzer
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import graphics.item.BaseItem
import java.io.File

class MergeDialogController(val activity: AppCompatActivity) {
    private var progressDialog: MaterialDialog? = null

    private var loadingDialog: PreviewDialog? = null

    fun showMergeDialog(listener: PreviewDialog.PreviewListener, type: Int) {
        // Any exception while building or showing the dialog is caught and dropped, so nothing is
        // shown.
        try {
            // Created once and reused until dismissDialogs clears it.
            if (loadingDialog == null) {
                loadingDialog = PreviewDialog()
            }
            val items = LayerItemUtil.getLockedItems().apply {
                // With no locked items, the listener gets the empty list at once and the early
                // return skips showing the dialog.
                if (isEmpty()) {
                    listener.onItemsSelected(this)
                    return
                }
            }
            loadingDialog?.also {
                val bundle = Bundle()
                bundle.putInt("mergeType", type)
                it.arguments = bundle
                it.layers = items
                it.listener = listener
                it.show(activity.supportFragmentManager, "")
            }
        } catch (t: Throwable) {

        }
    }

    fun captureWithHiddenItems(hideItems: List<BaseItem>) {
        EventBus.post(HideItemsTask(this, hideItems))
        BitmapProcessor.getInstance()
        BitmapProcessor.startCapture(object : BitmapCaptureListener {
            override fun onCaptureBitmap(bitmap: Bitmap) {
                // An invalid bitmap skips saving and posts a ListApplyTask instead of a result.
                if (!ImageUtils.isValid(bitmap)) {
                    EventBus.post(ListApplyTask(this@MergeDialogController, hideItems))
                    return
                }
                // Path is the layer cache directory plus a nanosecond timestamp, giving a fresh
                // file name per capture.
                val newLayerId: String =
                    EditorCacheDirs.getLayerDirPath(AppApplication.appContext) + File.separator + System.nanoTime()
                val hasAlpha: Boolean = BitmapAnalyzer().isSaveAsPng(bitmap)
                ImageWriter.getInstance(AppApplication.appContext)
                val succ = ImageWriter.saveBitmap(bitmap, newLayerId, hasAlpha)
                // Only a successful save repoints the first layer and reloads its texture. The
                // MergeResultTask is posted either way, carrying the success flag.
                if (succ) {
                    val engine = CheckUtils.requireEditorManager(
                        AppApplication.appContext,
                        "mContext",
                        AppApplication.appContext,
                        "getInstance(...)"
                    ).containerItem
                    engine.getFirstLayer().assetPath = newLayerId
                    engine.getFirstLayer().textureSecondary.loadBitmap(bitmap, true)
                }
                EventBus.post(MergeResultTask(this@MergeDialogController, succ, hideItems))
            }
        })
    }

    fun dismissDialogs() {
        progressDialog?.dismiss()
        progressDialog = null
        loadingDialog?.run {
            try {
                // Both branches dismiss allowing state loss, and exceptions are ignored, so the
                // reference below is cleared even if dismissal throws.
                if (isAdded && fragmentManager != null) {
                    dismissAllowingStateLoss()
                } else {
                    dismissAllowingStateLoss()
                }
            } catch (t: Throwable) {
            }
            loadingDialog = null
        }
    }
}
