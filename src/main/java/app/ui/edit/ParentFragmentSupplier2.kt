package app.ui.edit

import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Types 0 and 1 return the parent fragment, and requireParentFragment throws if there is none. Any
 * other type returns the child serializers, or an empty array when there is no generated
 * serializer.
 */
class ParentFragmentSupplier2(val other: Any, val type: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                val glitchEditFragment = other as GlitchTypeFragment
                glitchEditFragment.requireParentFragment()
            }
            1 -> {
                val cutoutMenuFragment = other as CutoutMenuFragment
                cutoutMenuFragment.requireParentFragment()
            }
            else -> {
                val descriptor = other as PluginGeneratedSerialDescriptor
                descriptor.generatedSerializer?.childSerializers() ?: EMPTY_SERIALIZER_ARRAY
            }
        }
    }
}
