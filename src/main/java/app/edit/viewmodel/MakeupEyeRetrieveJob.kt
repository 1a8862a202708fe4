/*
 * Asks the view model's material loader to load the eye groups.
 */
package app.edit.viewmodel

internal class MakeupEyeRetrieveJob(private val viewModel: MakeupEyeViewModel) {

    fun run() {
        viewModel.materialLoader.loadEyeGroups()
    }
}
