package app.activity.callbacks

import com.alnolix.midaza.ui.activity.ImageEditActivity

class EditRunnable(
    private val activity: ImageEditActivity,
    private val paramList: ArrayList<String>,
    private val isMultiMode: Boolean
) : Runnable {

    override fun run() {
        val viewModel = activity.getEditViewModel()
        val context = activity.applicationContext

        if (isMultiMode && viewModel.getImageSettings() != null) {
            val editor = viewModel.getImageSettings()
            editor?.releaseAllTextures()

            viewModel.prepareEditing(viewModel.getImageSettings()!!.getLayerNames(), null, context)
        } else {
            val firstParam = if (paramList.isNotEmpty()) paramList[0] else null
            viewModel.prepareEditing(paramList, firstParam, context)
        }
    }
}
