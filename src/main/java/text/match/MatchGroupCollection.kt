/*
 * Lists a regex match's groups, with index 0 as the whole match; unmatched groups read as empty
 * strings.
 */
package text.match

class MatchGroupCollection(
    val matchResult: RegexMatchResult,
) : AbstractList<String>() {
    override fun get(index: Int): String =
        matchResult.matcher.group(index) ?: ""

    override val size: Int
        get() = matchResult.matcher.groupCount() + 1
}
