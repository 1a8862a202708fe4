/*
 * Immutable value pairing a local file path with a cloud resource id.
 */
package download2

data class CompatDownloadInfo(val filePath: String, val cloudResId: String)
