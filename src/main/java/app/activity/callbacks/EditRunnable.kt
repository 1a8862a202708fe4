/*
 * Prepares editing through ImageEditingViewModel2 when posted, using either the layer names of the
 * view model's imageSettings or the given list.
 */
package app.activity.callbacks

import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.viewmodel3.ImageEditingViewModel2

class EditRunnable(
    private val activity: ImageEditActivity,
    private val paramList: ArrayList<String?>,
    private val isMultiMode: Boolean
) : Runnable {

    override fun run() {
        val viewModel = activity.getEditViewModel()
        val context = activity.applicationContext

        if (isMultiMode && viewModel.imageSettings != null) {
            val editor = viewModel.imageSettings
            // The textures are released before the layer names are handed to prepareEditing with a
            // null second argument.
            editor?.releaseAllTextures()

            ImageEditingViewModel2.prepareEditing(viewModel.imageSettings!!.getLayerNames(), null, context)
        } else {
            // The first entry may itself be null, because the list holds String?. An empty list
            // also passes null.
            val firstParam = if (paramList.isNotEmpty()) paramList[0] else null
            ImageEditingViewModel2.prepareEditing(paramList, firstParam, context)
        }
    }
}
