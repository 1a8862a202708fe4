package app.ui.edit

import app.locale.LocaleUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

/** The cartoon groups failed to load: the loading is hidden and a network error shown. */
class CartoonInfoErrorHandler(private val fragment: AiCartoonEditFragment) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        fragment.setLoadingOnUi(false)
        ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error))
    }
}
