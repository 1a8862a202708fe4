package a0

import m0.b_2

/**
 * Both methods take a listener of the same b_2<g_2> type.
 */
interface q_2 {
    fun e(listener: b_2<g_2>)

    fun m(listener: b_2<g_2>)
}
