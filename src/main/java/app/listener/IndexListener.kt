/*
 * Offers two change callbacks that default to no-ops, so implementers override only the one they
 * need.
 */
package app.listener

interface IndexListener {
    fun onRangeChanged(start: Int, count: Int) {}

    fun onIndexChanged(index: Int) {}
}
