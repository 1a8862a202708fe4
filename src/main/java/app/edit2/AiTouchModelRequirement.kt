/*
 * Stateless requirement key. Every instance equals every other and all share one constant hash, so
 * any two are interchangeable as map keys. toString prints fixed values, not fields.
 */
package app.edit2

class AiTouchModelRequirement {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is AiTouchModelRequirement
  }

  override fun hashCode(): Int = 1161302913

  override fun toString(): String {
    val builder = StringBuilder()
    builder.append("AITouchModelRequirement(")
    builder.append("key=")
    builder.append("ai_touch")
    builder.append(", cloudResIds=")
    builder.append(emptyList<String>())
    builder.append(", contentType=")
    builder.append("DownloadModel_AITouch")
    builder.append(")")
    return builder.toString()
  }
}
