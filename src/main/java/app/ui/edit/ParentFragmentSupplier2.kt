package app.ui.edit

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Types 0 and 1 return the parent fragment, and requireParentFragment throws if there is none. Any
 * other type returns the child serializers, or an empty array when there is no generated
 * serializer.
 */
class ParentFragmentSupplier2(val other: Any, val type: Int) :
    Function0<Any> {
    @OptIn(InternalSerializationApi::class)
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
                // The plugin descriptor and its serializer field are internal to the library, so
                // this kind takes the generated serializer itself.
                (other as? GeneratedSerializer<*>)?.childSerializers() ?: emptyArray<KSerializer<*>>()
            }
        }
    }
}
