/*
 * Names the data source and builds a resource URL by appending resId to a fixed CDN path.
 */
package app.cloud.storage

import com.alnolix.midaza.net.cloud_storage.data_source.PCloudStorageDataSource

class GooglePCloudStorageDataSource : PCloudStorageDataSource {

    override fun name(): String = "Google"

    override fun parseUrl(resId: String): String {
        return "https://cdn.example/app/android/${resId}"
    }
}
