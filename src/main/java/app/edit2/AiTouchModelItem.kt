/*
 * Describes one downloadable model by resource id, cloud id, md5 and a set of required extracted
 * files. The downloader uses cloudResId as its pending key. hashCode combines all four properties,
 * staying consistent with the generated equals.
 */
package app.edit2

data class AiTouchModelItem(
  val resId: String,
  val cloudResId: String,
  val requiredExtractedFiles: Set<String>,
  val md5: String
) {
  override fun hashCode(): Int {
    var result = resId.hashCode()
    result = result * 31 + cloudResId.hashCode()
    result = result * 31 + md5.hashCode()
    return result * 31 + requiredExtractedFiles.hashCode()
  }

  override fun toString(): String {
    val builder = StringBuilder()
    builder.append("AITouchModelItem(")
    builder.append("resId=")
    builder.append(resId)
    builder.append(", cloudResId=")
    builder.append(cloudResId)
    builder.append(", md5=")
    builder.append(md5)
    builder.append(", requiredExtractedFiles=")
    builder.append(requiredExtractedFiles)
    builder.append(")")
    return builder.toString()
  }
}
