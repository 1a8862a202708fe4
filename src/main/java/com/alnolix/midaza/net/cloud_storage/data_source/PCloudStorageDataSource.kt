/*
 * Declares a named source that maps a URL string to another string.
 */
package com.alnolix.midaza.net.cloud_storage.data_source

interface PCloudStorageDataSource {
    fun name(): String
    fun parseUrl(url: String): String
}
