/*
 * Splits input into the ranges between matches reported by nextMatch. nextMatch gives the (index,
 * length) of the next match from a search position, or null when none remain. The iterator
 * computes one range ahead and ends with the stretch after the last match.
 */
package text.match

internal class MatchSequence(
    private val input: CharSequence,
    private val nextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = MatchSequenceIterator()

    private inner class MatchSequenceIterator : Iterator<IntRange> {
        // -1 == not computed, 0 == done, 1 == next item ready
        private var nextState: Int = -1
        private var nextItem: IntRange? = null

        private var currentStartIndex: Int = 0.coerceIn(0, input.length)
        private var nextSearchIndex: Int = currentStartIndex

        private fun calculateNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
                return
            }

            // This is reached after a zero-length match at the very end; the remaining range is
            // emitted without calling nextMatch.
            if (nextSearchIndex > input.length) {
                nextState = 1
                nextItem = IntRange(currentStartIndex, input.lastIndex)
                nextSearchIndex = -1
                return
            }

            // For example, splitting "a,b" on commas: the match (1, 1) yields 0..0 and moves the
            // start to 2. With no further match, 2..2 follows and iteration ends.
            val match = nextMatch(input, nextSearchIndex)
            if (match == null) {
                nextState = 1
                nextItem = IntRange(currentStartIndex, input.lastIndex)
                nextSearchIndex = -1
            } else {
                val (index, length) = match
                nextState = 1
                nextItem = currentStartIndex until index
                currentStartIndex = index + length
                // A zero-length match advances the search by one, so the same empty match is not
                // found again endlessly.
                nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
            }
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calculateNext()

            return nextState == 1
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calculateNext()

            if (nextState == 0)
                throw NoSuchElementException()

            val result: IntRange = nextItem as IntRange
            nextItem = null
            nextState = -1

            return result
        }
    }
}
