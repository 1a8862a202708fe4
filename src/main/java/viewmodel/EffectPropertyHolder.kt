package viewmodel

/** The effect property whose strength EditFragment2's slider edits (ActionDispatcher kind 1). */
object EffectPropertyHolder {
    /** An effect's strength, 0..1. */
    class EffectProperty {
        var value = 1f
    }

    private var current: EffectProperty? = null

    /** The property being edited; null while none is selected (nothing selects one yet). */
    fun getCurrentProperty(): EffectProperty? = current
}
