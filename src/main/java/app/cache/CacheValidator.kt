package app.cache

import app.storage2.StorageHolder

/**
 * Tells whether a downloaded resource is marked valid: its id maps to the JSON boolean true in the
 * storage of [holder] (a StorageHolder; saveFileState writes that flag). [kind] is the value kind
 * the callers pass (1).
 */
class CacheValidator(val holder: Any, val kind: Int) {
    fun isValid(resId: String): Boolean {
        val storage = (holder as StorageHolder).storage
        return storage.get(resId)?.trim() == "true"
    }
}
