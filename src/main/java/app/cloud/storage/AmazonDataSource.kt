/*
 * Names this storage source "Amazon" and builds a resource URL by appending resId, unencoded, to a
 * fixed CDN path.
 */
package app.cloud.storage

import com.alnolix.midaza.net.cloud_storage.data_source.PCloudStorageDataSource

class AmazonDataSource : PCloudStorageDataSource {
    override fun name(): String {
        return "Amazon"
    }

    override fun parseUrl(resId: String): String {
        return "https://cdn.example/midaza/android/$resId"
    }
}
