package com.alnolix.midaza.net.cloud_storage.data_source

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import kotlinx.serialization.Serializable

/**
 * A container for holding a map of cloud storage file states.
 *
 * @property fileStateMap A map from string keys to the states of the files ([PCloudStorageFileState]).
 */
@Serializable
data class AppCsFileStateContainer(
    val fileStateMap: MutableMap<String, PCloudStorageFileState> = mutableMapOf(),
)
