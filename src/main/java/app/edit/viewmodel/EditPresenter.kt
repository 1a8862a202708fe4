/*
 * Handles a captured bitmap. When an edit item is current, it builds a filter state from the
 * bitmap, stores the item's original at key 0 and the new state at key 1 in the host's options,
 * and posts the state to the host's result. onCaptureComplete(true) is called whether or not an
 * edit item exists.
 */
package app.edit.viewmodel

import app.editor2.EditorManager as ContainerManager
import android.graphics.Bitmap

import com.alnolix.midaza.AppApplication

internal class EditPresenter(
    private val host: SettingsViewModel
) : BitmapCaptureListener {

    override fun onCaptureBitmap(bitmap: Bitmap) {
        if (ContainerManager.getInstance(AppApplication.mContext).containerItem.currentEditItem() != null) {
            val gState = ImageFilterFactory.create(bitmap, true)
            val mDataSource = ContainerManager.getInstance(AppApplication.mContext).containerItem.currentEditItem()
            mDataSource?.let { dataSource ->
                with(host) {
                    options.put(0, dataSource.original)
                    options.put(1, gState)
                }
            }
            host.result.postValue(gState)
        }
        host.onCaptureComplete(true)
    }
}
