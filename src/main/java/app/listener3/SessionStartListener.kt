/*
 * Acts both as a callback whose behaviour is fixed by which constructor ran, recorded only as kind
 * 0, 1 or 2 with the arguments dropped, and as a function that encodes its argument to bytes and
 * logs a session-start line.
 */
package app.listener3

import android.util.Log

class SessionStartListener : hi.s_2.a_2<Any>, uf.e_2<Any, ByteArray> {
    val kind: Int

    constructor() {
        kind = 0
    }

    constructor(eventTime: jg.b_2.a_2, value: Int) {
        kind = 1
    }

    constructor(logger: xk.l_2) {
        kind = 2
    }

    override fun invoke(p0: Any) {
        when (kind) {
            0 -> {
                val listener = p0 as o2_2.c_2
                val timeout = e1_2("Player release timed out.")
                listener.b(o_2(2, timeout, 1003))
            }
            else -> {
                // The listener has no work to do for this event
                p0 as jg.b_2
            }
        }
    }

    override fun apply(p0: Any): ByteArray {
        val value = p0 as xk.l0_2
        val encoded = xk.m0_2.b.a(value)
        Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
        return encoded.toByteArray(zp.a_2.b)
    }
}
