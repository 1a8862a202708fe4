/*
 * Maps panel action callbacks onto SkinToneViewModel LiveData. Start sets loading to true, while
 * success and failure both clear loading and set maskReady to true. Cancel records Skin_Tone as an
 * edited module. postValue allows these calls from any thread.
 */
package app.edit.viewmodel

import app.analytics2.EditedModulesEventHelper
import app.callback4.ActionListener
import app.format.EditItem

class PanelCallbackImpl(val viewModel: SkinToneViewModel) : ActionListener {
    override fun onLayerChanged(item: EditItem, fromUser: Boolean) {}

    override fun onFailure() {
        viewModel.loading.postValue(false)
        viewModel.maskReady.postValue(true)
    }

    override fun onAction() {
        viewModel.loading.postValue(false)
        viewModel.maskReady.postValue(true)
    }

    override fun onCancel() {
        EditedModulesEventHelper.editedModules.add("Skin_Tone")
    }

    override fun onStart() {
        viewModel.loading.postValue(true)
    }
}
