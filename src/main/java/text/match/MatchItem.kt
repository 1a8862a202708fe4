/*
 * A match's text together with the index range it covers.
 */
package text.match

interface MatchItem {
    val value: String

    fun range(): IntRange
}
