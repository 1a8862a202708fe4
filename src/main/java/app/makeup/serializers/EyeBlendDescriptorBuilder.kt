/*
 * Declares the nine elements of the EyeBlendProperty descriptor for buildClassSerialDescriptor.
 * The order of the calls sets indices 0 to 8, which EyeBlendPropertySerializer relies on. The
 * three Int elements and the Float are non-nullable, while all five String elements accept null.
 */
package app.makeup.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class EyeBlendDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.element("mItemResource", String.serializer().nullable.descriptor)
        builder.element("mBlendType", Int.serializer().descriptor)
        builder.element("mEffectResource", String.serializer().nullable.descriptor)
        builder.element("mEffectBlendType", Int.serializer().descriptor)
        builder.element("mBlendColor", String.serializer().nullable.descriptor)
        builder.element("mStrength", Float.serializer().descriptor)
        builder.element("mItemFeature", String.serializer().nullable.descriptor)
        builder.element("mMaterialFeature", String.serializer().nullable.descriptor)
        builder.element("mUnlockType", Int.serializer().descriptor)
    }
}
