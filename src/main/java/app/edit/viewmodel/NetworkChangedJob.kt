/*
 * Refreshes the owner's filter config through its cloudStorageManager and suspends until that
 * returns.
 */
package app.edit.viewmodel

class NetworkChangedJob(private val owner: FilterViewModel) {
    suspend fun run() {
        owner.cloudStorageManager.refreshFilterConfig()
    }
}
