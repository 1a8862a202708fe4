package app.edit.viewmodel

import app.ui.edit.SwitchLambda

/**
 * Runs one of two actions chosen by kind: 0 re-enables capture on BitmapCaptureViewModel, and
 * every other value takes the else branch.
 */
class SwitchedInvoker(
    private val target: Any,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val b = target as BitmapCaptureViewModel
                b.isEnable.setValue(true)
                Unit
            }
            else -> {
                // Builds the polymorphic descriptor and binds it to the serializer's base class
                val b = target as nq.f_2
                val descriptor = pq.j_2.b("kotlinx.serialization.Polymorphic", pq.c_2.a_2.a, arrayOf<pq.e_2>(), SwitchLambda(b, 1))
                val context = b.a
                pq.b_2(descriptor, context)
            }
        }
    }
}
