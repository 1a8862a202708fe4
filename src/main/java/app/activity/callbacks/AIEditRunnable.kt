/*
 * Applies edit parameters through ImageEditingViewModel when posted, using either the current
 * editor's layer names or the given list.
 */
package app.activity.callbacks

import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import app.viewmodel3.ImageEditingViewModel

class AIEditRunnable(
    private val activity: ImageAIEditActivity,
    private val paramList: ArrayList<String>,
    private val isMultiMode: Boolean
) : Runnable {

    override fun run() {
        val viewModel = activity.editViewModel
        val context = activity.applicationContext

        if (isMultiMode && viewModel.getCurrentEditor() != null) {
            val editor = viewModel.getCurrentEditor()
            // The editor's textures are released first, and only then are its layer names applied
            // with a null second argument.
            editor?.releaseAllTextures()

            ImageEditingViewModel.applyEditParams(viewModel.getCurrentEditor()!!.getLayerNames(), null, context)
        } else {
            // An empty list gives null as the second argument, for example ["a","b"] passes "a"
            // and [] passes null.
            val firstParam = if (paramList.isNotEmpty()) paramList[0] else null
            ImageEditingViewModel.applyEditParams(paramList, firstParam, context)
        }
    }
}
