package app.cloud.storage

import com.alnolix.midaza.ui.edit_bottom.data.cloud_storage.EffectServerDataSource

/**
 * Groups the remote effect data source with the local model file manager.
 */
class CloudStorageBundle(
    val remoteApi: EffectServerDataSource, val fileManager: AppModelStorageFileManager
)
