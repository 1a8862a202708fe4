package download2

import contracts.DownloadTask as DownloadImpl

/**
 * Nothing here keeps indexMap and order in step with each other.
 */
class TaskRegistry {
    val modes = mutableMapOf<DownloadMode, DownloadImpl>()
    val priorities = arrayListOf<DownloadMode>()
}
