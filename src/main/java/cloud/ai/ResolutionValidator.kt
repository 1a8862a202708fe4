/*
 * Checks a width*height resolution string, splitting it on asterisks by hand and treating any
 * parse failure as invalid.
 */
package cloud.ai

import java.util.regex.Pattern

object ResolutionValidator {
    // Returns true when the resolution is not a positive "width*height" pair.
    fun isValidResolution(resolution: String): Boolean {
        try {
            val p: Pattern = Pattern.compile("\\*")

            val matcher = p.matcher(resolution)
            // Collects the pieces around each asterisk, empty ones included. A string with no
            // asterisk becomes a single piece.
            val splitArray: List<String> = if (!matcher.find()) {
                listOf(resolution)
            } else {
                val result = ArrayList<String>(10)
                var last_index = 0
                do {
                    result.add(resolution.substring(last_index, matcher.start()))
                    last_index = matcher.end()
                } while (matcher.find())
                result.add(resolution.substring(last_index, resolution.length))
                result
            }

            val width: Int
            val height: Int

            // Trailing empty pieces are dropped, so 720*1280* still has two parts and passes,
            // while 720* has one part and fails.
            val first = splitArray.dropLastWhile { it.isEmpty() }
            if (first.size != 2) {
                return true
            }
            width = first[0].toInt()
            height = first[first.size - 1].toInt()
            return !(width > 0 && height > 0)
        } catch (e: Exception) {
            return true
        }
    }

}
