/*
 * Watches the repository's eye groups and turns the first list holding an "eyebrow" group into the
 * eyebrow menu. EyebrowInitCoroutine resolves the eye resource path and starts the collection.
 * EyeGroupCollector handles each emitted list, builds an ItemGroup with EyeDisplayInfoGenerator
 * and publishes it through menuLiveData.
 */
package app.edit.viewmodel

import logging.Logger2
import app.collage.ItemGroup
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.eye.EyeResourceGroup
import com.alnolix.midaza.server.AppPaths
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class EyebrowInitCoroutine(private val viewModel: MakeupEyebrowViewModel) {

    suspend fun invokeSuspend() {
        val eyePath: String? = AppPaths.getEyePath(AppApplication.mContext)

        val eyeGroups = viewModel.resourceRepository.eyeGroups

        // collect suspends for as long as the flow keeps emitting, so each new list passes through
        // processEyeGroups.
        eyeGroups.collect(EyeGroupCollector(viewModel, eyePath))

    }

    class EyeGroupCollector(private val viewModel: MakeupEyebrowViewModel,
        private val it: String?
    ) : FlowCollector<List<EyeResourceGroup>> {
        override suspend fun emit(value: List<EyeResourceGroup>) {
            processEyeGroups(value)
        }

        suspend fun processEyeGroups(list: List<EyeResourceGroup>) {
            val empty: Boolean = list.isEmpty()
            if (empty) {
                return
            }
            Logger2.log("MakeupEyebrowViewModel", "generateEyeDisplayInfo")
            val firstOrNull: EyeResourceGroup? = list.firstOrNull { group: EyeResourceGroup ->
                "eyebrow" == group.groupId
            }
            if (firstOrNull == null) {
                return
            }
            // Only reached once an eyebrow group exists; eyePath must be non-null here.
            val path: String = it!!
            // coroutineScope waits for any child coroutines the generator starts before
            // displayInfo is used.
            val displayInfo: ItemGroup = coroutineScope {
                EyeDisplayInfoGenerator(viewModel, firstOrNull, path).generate()
            }
            // Only the first successful build is published; later emissions leave an existing menu
            // untouched.
            if (viewModel.menuLiveData.value == null) {
                viewModel.menuLiveData.setValue(MakeupEyebrowViewModel.EyebrowMenuResponse(displayInfo))

            }
        }
    }
}
