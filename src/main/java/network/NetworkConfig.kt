/*
 * Holds network settings (Firebase bucket and timeout, upload and download hosts, domain list and
 * mode priority lists) and compares, hashes and prints them by value over all eight properties.
 * Every lateinit property must be assigned before hashCode, toString, or equals between two
 * distinct instances runs, or Kotlin throws UninitializedPropertyAccessException.
 */
package network

import download2.DownloadMode
import upload.UploadMode

class NetworkConfig {
    lateinit var firebaseBucket: String
    lateinit var uploadHost: String
    lateinit var uploadHostDebug: String
    lateinit var downloadHost: String
    lateinit var downloadDomainList: List<String>
    lateinit var uploadPriorityList: List<UploadMode>
    lateinit var downloadPriorityList: List<DownloadMode>
    /**
     * It is the only property with a default, so it can be read before any setup.
     */
    var firebaseTimeoutMs: Long = 0L

    /**
     * Checks fields in declaration order and stops at the first mismatch; lists must match element
     * by element in order.
     */
    override fun equals(other: Any?): Boolean =
        if (this === other) {
            true
        } else if (other !is NetworkConfig) {
            false
        } else if (this.firebaseBucket != other.firebaseBucket) {
            false
        } else if (this.uploadHost != other.uploadHost) {
            false
        } else if (this.uploadHostDebug != other.uploadHostDebug) {
            false
        } else if (this.downloadHost != other.downloadHost) {
            false
        } else if (this.downloadDomainList != other.downloadDomainList) {
            false
        } else if (this.uploadPriorityList != other.uploadPriorityList) {
            false
        } else if (this.downloadPriorityList != other.downloadPriorityList) {
            false
        } else (this.firebaseTimeoutMs == other.firebaseTimeoutMs)

    override fun hashCode(): Int {
        // Combines the same eight properties as equals with multiplier 31, so equal configs hash
        // alike; Int overflow simply wraps.
        var result = this.firebaseBucket.hashCode()
        result = result * 31 + this.uploadHost.hashCode()
        result = result * 31 + this.uploadHostDebug.hashCode()
        result = result * 31 + this.downloadHost.hashCode()
        result = result * 31 + this.downloadDomainList.hashCode()
        result = result * 31 + this.uploadPriorityList.hashCode()
        result = result * 31 + this.downloadPriorityList.hashCode()
        return result * 31 + this.firebaseTimeoutMs.hashCode()
    }

    /**
     * Reads every lateinit property and includes the hosts and bucket verbatim.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("CommonNetworkConfig(")
        builder.append("firebaseBucket=").append(this.firebaseBucket)
        builder.append(", uploadHost=").append(this.uploadHost)
        builder.append(", uploadHostDebug=").append(this.uploadHostDebug)
        builder.append(", downloadHost=").append(this.downloadHost)
        builder.append(", downloadDomainList=").append(this.downloadDomainList)
        builder.append(", uploadPriorityList=").append(this.uploadPriorityList)
        builder.append(", downloadPriorityList=").append(this.downloadPriorityList)
        builder.append(", firebaseTimeoutMs=").append(this.firebaseTimeoutMs)
        builder.append(")")
        return builder.toString()
    }
}
