/*
 * Declares a named source that returns a typed value for a key, wrapped in Result.
 */
package com.alnolix.midaza.net.cloud_storage.data_source

interface PRemoteConfigDataSource {
    fun name(): String
    fun <T> get(key: String): Result<T>
}
