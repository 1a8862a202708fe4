/*
 * Iterates the lines of a CharSequence, splitting on \r\n, \n or \r and dropping the separators.
 * hasNext scans lazily and caches the found line (state 1), so repeated calls do not rescan; next
 * returns that line and moves lineStart past its separator. For "a\r\nb" it yields "a" and then
 * "b". A trailing separator yields a final empty line, and empty input yields one empty string.
 */
package text.match

class LineSequenceIterator(
    private val string: CharSequence,
) : Iterator<String> {

    private var state = 0 //1 == ready, 2 == done, 0 == not computed
    private var lineStart = 0
    private var lineEnd = 0
    private var separatorLength = 0

    override fun hasNext(): Boolean {
        return when (state) {
            1 -> true
            2 -> false
            else -> {
                // 如果separatorLength是负数，则表明已经到达尽头
                if (separatorLength < 0) {
                    state = 2 // done
                    return false
                }

                var currentLineEnd = string.length
                var currentSeparatorLength = -1

                //寻找行结尾，获取结尾索引跟后面的偏移
                //行结尾标识为 \r\n  lineEnd = i separatorLength = 2
                //行结尾标识为 \n  lineEnd = i separatorLength = 1
                //行结尾标识为 \r  lineEnd = i separatorLength = 1
                //没有行结尾  lineEnd = length separatorLength = -1
                var index = lineStart
                while (index < string.length) {
                    val char = string[index]
                    if (char == '\n' || char == '\r') {
                        currentLineEnd = index
                        currentSeparatorLength =
                            if (char == '\r' && index + 1 < string.length && string[index + 1] == '\n') {
                                2
                            } else {
                                1
                            }
                        break
                    } else {
                        index++
                    }
                }
                state = 1
                separatorLength = currentSeparatorLength
                lineEnd = currentLineEnd
                return true
            }
        }
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        state = 0
        val line = string.subSequence(lineStart, lineEnd).toString()
        // After the last line separatorLength is -1, so this lineStart is never read; the next
        // hasNext reports done.
        lineStart = lineEnd + separatorLength
        return line
    }
}
