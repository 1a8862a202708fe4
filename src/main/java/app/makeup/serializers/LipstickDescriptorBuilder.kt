/*
 * Declares the twelve elements of the LipstickProperty descriptor for buildClassSerialDescriptor.
 * The call order fixes indices 0 to 11, which LipstickPropertySerializer uses.
 */
package app.makeup.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class LipstickDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.element("mStrength", Float.serializer().descriptor)
        // Unlike the String elements in the other descriptors here, the five material and colour
        // strings in this descriptor are non-nullable. The serializer therefore reads and writes
        // them with the plain string element calls.
        builder.element("mMaterialRes", String.serializer().descriptor)
        builder.element("mOverlayMaterialRes", String.serializer().descriptor)
        builder.element("mMaterialClosedRes", String.serializer().descriptor)
        builder.element("mOverlayMaterialClosedRes", String.serializer().descriptor)
        builder.element("mLocalType", Int.serializer().descriptor)
        builder.element("mLipstickColor", String.serializer().descriptor)
        builder.element("mBlendType", Int.serializer().descriptor)
        builder.element("mOverlayMaterialResBlendType", Int.serializer().descriptor)
        // Only the two feature strings at indices 9 and 10 accept null.
        builder.element("mItemFeature", String.serializer().nullable.descriptor)
        builder.element("mMaterialFeature", String.serializer().nullable.descriptor)
        builder.element("mUnlockType", Int.serializer().descriptor)
    }
}
