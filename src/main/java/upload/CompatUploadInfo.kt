/*
 * Pairs a local file path with its cloud resource id.
 */
package upload

data class CompatUploadInfo(
    val filePath: String,
    val cloudResId: String
)
