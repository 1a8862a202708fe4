package app.ui.edit

import app.locale.LocaleUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

/** kind 0: the body sticker list came back empty (true): a network error toast. */
class EmptyStateObserver(private val kind: Int) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        when (kind) {
            0 -> if (value == true) ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error))
        }
    }
}
