package app.edit.viewmodel

import kotlinx.serialization.PolymorphicSerializer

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
                b.isEnable.postValue(true)
                Unit
            }
            else -> {
                // Builds the polymorphic descriptor and binds it to the serializer's base class
                // (kotlinx.serialization's own PolymorphicSerializer descriptor, built by the library)
                val b = target as PolymorphicSerializer<*>
                b.descriptor
            }
        }
    }
}
