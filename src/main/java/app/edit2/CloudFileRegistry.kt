/*
 * Holds a process-wide list of filter items and looks them up by item name.
 */
package app.edit2

import android.text.TextUtils
import app.collage.BottomItemNodeFilter
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom

class CloudFileRegistry {

    public val files = mutableListOf<BottomItemNodeFilter>()

    /**
     * Returns the first item whose itemName equals the argument, or null when there is no match.
     */
    fun findFileByName(itemName: String?): BottomItemNodeFilter? {
        // A null or empty name returns null before the list is searched.
        if (TextUtils.isEmpty(itemName)) {
            return null
        }
        // Find the file source based on itemName
        val remoteConfig =
            files.find { it.itemName == itemName }?.fileFrom?.value?.ordinal
        // Find the file based on itemName
        return files.find { it.itemName == itemName }
    }

    companion object {
        @Volatile
        private var INSTANCE: CloudFileRegistry? = null

        /**
         * Double-checked locking on a volatile field, so all callers share one lazily created
         * instance.
         */
        fun getInstance(): CloudFileRegistry {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: CloudFileRegistry().also { INSTANCE = it }
            }
        }
    }
}
