package app.edit2

import com.alnolix.midaza.data.itembean.parse.CollageParseEntity
import io.reactivex.functions.Consumer

/**
 * Receives the parsed filter config: updates the resource states and publishes the filter groups.
 * A null result changes nothing.
 */
class PresetsSwipeListener(private val repository: FilterCloudRepository) : Consumer<Any?> {
    override fun accept(result: Any?) {
        val entity = result as CollageParseEntity? ?: return
        synchronized(repository.lock) {
            repository.updateResourceStates(entity)
            repository._filterItems.value = ArrayList(entity.resourceGroups)
        }
    }
}
