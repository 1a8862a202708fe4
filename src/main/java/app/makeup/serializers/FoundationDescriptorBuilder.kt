/*
 * Declares the six elements of the FoundationProperty descriptor for buildClassSerialDescriptor.
 * The call order sets indices 0 to 5: the Float mStrength first, then four nullable String
 * elements, then the Int mUnlockType last.
 */
package app.makeup.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class FoundationDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.element("mStrength", Float.serializer().descriptor)
        builder.element("mBlendColor", String.serializer().nullable.descriptor)
        builder.element("mMaskPath", String.serializer().nullable.descriptor)
        builder.element("mItemFeature", String.serializer().nullable.descriptor)
        builder.element("mMaterialFeature", String.serializer().nullable.descriptor)
        builder.element("mUnlockType", Int.serializer().descriptor)
    }
}
