/*
 * Declares four descriptor elements for buildClassSerialDescriptor in a fixed order: the Float
 * mStrength at index 0, the nullable strings mItemFeature and mMaterialFeature at 1 and 2, and the
 * Int mUnlockType at 3.
 */
package app.makeup.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class StrengthItemDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.element("mStrength", Float.serializer().descriptor)
        builder.element("mItemFeature", String.serializer().nullable.descriptor)
        builder.element("mMaterialFeature", String.serializer().nullable.descriptor)

        builder.element("mUnlockType", Int.serializer().descriptor)
    }
}
