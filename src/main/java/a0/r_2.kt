package a0

import m0.b_2

/**
 * Same shape as q_2, but its listeners carry t_2 instead of g_2.
 */
interface r_2 {
    fun f(listener: b_2<t_2>)

    fun v(listener: b_2<t_2>)
}
