/*
 * Holds a mutable mode-to-task map and a mode priority list, matching SwitchableDownloader's
 * constructor parameters.
 */
package download2

import contracts.DownloadTask

class TaskRegistry {
    val modes = mutableMapOf<DownloadMode, DownloadTask>()
    val priorities = arrayListOf<DownloadMode>()
}
