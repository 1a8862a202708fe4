/*
 * Collects the material loader's eye groups and, for each non-empty list, builds display info
 * through GenerateEyeDisplayInfoJob. It posts that info as the eye menu only if the menu LiveData
 * has no value yet, so emissions after a menu has landed are ignored.
 */
package app.edit.viewmodel

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.eye.EyeResourceGroup
import com.alnolix.midaza.server.AppPaths
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class MakeupEyeInitJob(private val viewModel: MakeupEyeViewModel) {

    suspend fun run() {
        val context = AppApplication.appContext
        val eyePath = AppPaths.getEyePath(context)
        val flow = viewModel.materialLoader.eyeGroups
        flow.collect(EyeGroupCollector(viewModel, eyePath))
    }

    private class EyeGroupCollector(
        private val viewModel: MakeupEyeViewModel,
        private val folderPath: String?
    ) : FlowCollector<List<EyeResourceGroup>> {
        override suspend fun emit(list: List<EyeResourceGroup>) {
            if (list.isEmpty()) return

            // The eye folder path must not be null here; a null path throws before any info is
            // built.
            val job = GenerateEyeDisplayInfoJob(viewModel, list, folderPath!!)
            val info = coroutineScope { with(job) { run() } }
            if (viewModel.menuLiveData.value == null) {
                viewModel.menuLiveData.postValue(MakeupEyeViewModel.EyeMenuResponse(info))
            }
        }
    }
}
