/*
 * Keeps the eye resource groups from the makeup cache in a state flow so observers always see the
 * latest list. Callers read eyeGroups and call loadEyeGroups to refresh it, and getInstance hands
 * out one shared instance.
 */
package app.edit2

import app.loader.MakeupCache
import com.alnolix.midaza.data.itembean.eye.EyeResourceGroup
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EyeResourceRepository(ioDispatcher: CoroutineDispatcher) {
    val eyeGroupsState = MutableStateFlow<List<EyeResourceGroup>>(emptyList())
    val eyeGroups: StateFlow<List<EyeResourceGroup>> = eyeGroupsState.asStateFlow()

    fun loadEyeGroups() {
        // If nothing has been parsed yet, or the parsed data has no eye groups, the current value
        // is left unchanged.
        val groups = MakeupCache.holder.getInstance().parsed
        val eye = groups?.eye
        if (eye != null) {
            val list = ArrayList<EyeResourceGroup>()
            // Copying into a fresh list keeps later changes to the cached list out of the state.
            list.addAll(eye)
            eyeGroupsState.value = list
        }
    }

    companion object {
        @Volatile
        private var instance: EyeResourceRepository? = null

        fun getInstance(ioDispatcher: CoroutineDispatcher): EyeResourceRepository {
            // The instance is only created on the first call, so the dispatcher given on later
            // calls is not used.
            return instance ?: synchronized(this) {
                    instance ?: EyeResourceRepository(ioDispatcher)
                        .also {
                            instance = it
                        }
                }
        }
    }
}
