/*
 * Converts an EyeDetailsProperty to and from the nine-element EyeBlendProperty structure declared
 * by EyeBlendDescriptorBuilder. deserialize gathers each element into a local by its index, then
 * copies the locals onto a fresh object. serialize writes indices 0 to 7 from the same fields. The
 * feature elements at indices 6 and 7 are stored in firstPath and secondPath.
 */
package app.makeup.serializers

import app.filter.EyeDetailsProperty
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object EyeBlendPropertySerializer : KSerializer<EyeDetailsProperty> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("EyeBlendProperty", builderAction = EyeBlendDescriptorBuilder())

    override fun deserialize(decoder: Decoder): EyeDetailsProperty {
        val desc = descriptor
        // Locals start at null or zero, and an element missing from the input leaves that value on
        // the result; for example, input lacking index 5 yields mStrength 0.0F.
        var itemResource: String? = null
        var effectResource: String? = null
        var blendType = 0
        var effectBlendType = 0
        var blendColor: String? = null
        var strength = 0.0F
        var itemFeature: String? = null
        var materialFeature: String? = null
        decoder.decodeStructure(desc) {
            loop@ while (true) {
                // Indices arrive in input order, not necessarily 0 to 8, and -1 signals that no
                // elements remain.
                when (val index = decodeElementIndex(desc)) {
                    -1 -> break@loop
                    0 -> itemResource = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    1 -> blendType = decodeIntElement(desc, index)
                    2 -> effectResource = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    3 -> effectBlendType = decodeIntElement(desc, index)
                    4 -> blendColor = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    5 -> strength = decodeFloatElement(desc, index)
                    6 -> itemFeature = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    7 -> materialFeature = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    // The unlock type is read but not kept.
                    8 -> decodeIntElement(desc, index)
                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }
        }
        // Fields are assigned in one block after decoding, so a failure inside decodeStructure
        // returns no partly filled object.
        return EyeDetailsProperty().also {
            it.mItemResource = itemResource
            it.mBlendType = blendType
            it.mEffectResource = effectResource
            it.mEffectBlendType = effectBlendType
            it.mBlendColor = blendColor
            it.mStrength = strength
            it.firstPath = itemFeature
            it.secondPath = materialFeature
        }
    }

    override fun serialize(encoder: Encoder, value: EyeDetailsProperty) {
        val desc = descriptor
        // Each index passed here must equal the position of the matching element call in
        // EyeBlendDescriptorBuilder.
        encoder.encodeStructure(desc) {
            encodeNullableSerializableElement(desc, 0, String.serializer().nullable, value.mItemResource)
            encodeIntElement(desc, 1, value.mBlendType)
            encodeNullableSerializableElement(desc, 2, String.serializer().nullable, value.mEffectResource)
            encodeIntElement(desc, 3, value.mEffectBlendType)
            encodeNullableSerializableElement(desc, 4, String.serializer().nullable, value.mBlendColor)
            encodeFloatElement(desc, 5, value.mStrength)
            encodeNullableSerializableElement(desc, 6, String.serializer().nullable, value.firstPath)
            encodeNullableSerializableElement(desc, 7, String.serializer().nullable, value.secondPath)
        }
    }
}
