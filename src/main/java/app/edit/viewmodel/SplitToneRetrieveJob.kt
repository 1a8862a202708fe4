/*
 * Copies the repository's two palettes into new lists and publishes them together as one
 * SplitToneItems value on the view model's itemsLiveData.
 */
package app.edit.viewmodel

import app.edit2.ParamConverter

internal class SplitToneRetrieveJob(
    private val viewModel: SplitToneViewModel
) {
    fun run() {
        val repository: ParamConverter = viewModel.itemRepository
        val palette1 = ArrayList(repository.firstPalette)
        val palette2 = ArrayList(repository.secondPalette)
        viewModel.itemsLiveData.value = SplitToneViewModel.SplitToneItems(palette1, palette2)
    }
}
