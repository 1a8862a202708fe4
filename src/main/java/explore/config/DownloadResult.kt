/*
 * Pairs a download state with an optional package id as an immutable value. Equality and hashing
 * use both fields, and a null id hashes as 0.
 */
package explore.config

import com.alnolix.midaza.server.DownloadState

class DownloadResult(
    val state: DownloadState,
    val packageId: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadResult) return false

        if (state != other.state) return false
        if (packageId != other.packageId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (packageId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DownloadResult(state=$state, packageId=$packageId)"
    }

}
