/*
 * Mode 0 refreshes ReshapeFragment's master adapter when the value is true, and any other mode
 * starts a model download only when the network is connected.
 */
package app.ui.edit

import app.ai.ModelDownloadController
import app.image.ColorUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

/**
 * Mode 0 expects a ReshapeFragment owner and any other mode a ModelDownloadController. A
 * mismatched owner throws ClassCastException.
 */
class ToggleOrNetworkCallback(val owner: Any, val mode: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val it = owner as ReshapeFragment
                if (value as Boolean) {
                    val toggled = it.bgHistory.tracker.isChanged()
                    // Items are enabled only when the history tracker reports no change and no
                    // background edit is running.
                    it.masterAdapter?.setItemsEnabled(!toggled && !it.bgEditing)
                    it.masterAdapter?.getSelectedItem()?.let { sel ->
                        val id = sel.minWidth
                        // Only a selected item whose minWidth is 5005 or 5003 is posted to the
                        // result LiveData; postValue delivers it to observers on the main thread.
                        if (id == 5005) (it.bottomViewModel.resultLiveData as androidx.lifecycle.MutableLiveData<Any?>).postValue(sel)
                        if (id == 5003) (it.bottomViewModel.resultLiveData as androidx.lifecycle.MutableLiveData<Any?>).postValue(sel)
                    }
                }
            }
            else -> {
                val it = owner as ModelDownloadController
                val context = it.context
                if (!ColorUtils.isNetworkConnected(context)) {
                    ToastHelper.showToast(context.getString(R.string.no_network))
                } else {
                    // Progress is shown before the listener is told to confirm, and a null
                    // listener is skipped.
                    it.showProgress()
                    it.listener?.onConfirm()
                }
            }
        }
    }
}
