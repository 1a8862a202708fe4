/*
 * Exposes the matcher's current match as text and as an IntRange; Matcher throws when it holds no
 * match.
 */
package text.match

import java.util.regex.Matcher

class RegexMatchResult(
    val matcher: Matcher,
    private val input: String,
) : MatchItem {
    private var groups: MatchGroupCollection? = null

    override val value: String
        get() = matcher.group()

    override fun range(): IntRange {
        return matcher.start() until matcher.end()
    }
}
