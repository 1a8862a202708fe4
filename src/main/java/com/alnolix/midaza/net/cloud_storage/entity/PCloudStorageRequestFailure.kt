package com.alnolix.midaza.net.cloud_storage.entity

/** Every source failed: one cause per source tried (empty when none was tried). */
class PCloudStorageRequestFailure(
    val exceptions: List<Throwable>,
    message: String? = null
) : Exception(message ?: exceptions.joinToString("; ") { "${it.message}: ${it.cause}" }) {
    init {
        exceptions.forEach { addSuppressed(it) }
    }
}
