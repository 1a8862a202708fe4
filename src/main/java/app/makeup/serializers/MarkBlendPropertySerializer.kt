/*
 * Encodes an AdjustValue as an eight-element structure named MarkBlendProperty and rebuilds it on
 * decode. Seven elements map to AdjustValue fields, with mItemFeature and mMaterialFeature stored
 * in firstPath and secondPath. mUnlockType is declared, skipped on read and never written.
 */
package app.makeup.serializers

import app.adjust.AdjustValue
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * MarkBlendPropertySerializer - AdjustValue 序列化器
 */
object MarkBlendPropertySerializer : KSerializer<AdjustValue> {

    /**
     * mBlendColor is the only string declared non-null, so it uses the plain string encode and
     * decode calls, while the other strings go through the nullable String serializer.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("MarkBlendProperty") {
        element<String?>("mItemResource")
        element<Int>("mBlendType")
        element<Float>("mStrength")
        element<String?>("mMaskResource")
        element<String>("mBlendColor")
        element<String?>("mItemFeature")
        element<String?>("mMaterialFeature")
        element<Int>("mUnlockType")
    }

    override fun deserialize(decoder: Decoder): AdjustValue {
        return decoder.beginStructure(descriptor).run {
            var mItemResource: String? = null
            var mBlendType = 0
            var mStrength = 0.0f
            var mMaskResource: String? = null
            // This fixed default is kept when the input has no mBlendColor element; likewise the
            // numeric fields stay 0 and the nullable strings stay null.
            var mBlendColor = "#00000000"
            var mItemFeature: String? = null
            var mMaterialFeature: String? = null

            // The loop does not depend on element order. Index 7 is decoded only to consume it,
            // and an unknown index throws IllegalStateException.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> mItemResource = decodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, null)
                    1 -> mBlendType = decodeIntElement(descriptor, 1)
                    2 -> mStrength = decodeFloatElement(descriptor, 2)
                    3 -> mMaskResource = decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, null)
                    4 -> mBlendColor = decodeStringElement(descriptor, 4)
                    5 -> mItemFeature = decodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, null)
                    6 -> mMaterialFeature = decodeNullableSerializableElement(descriptor, 6, String.serializer().nullable, null)
                    7 -> decodeIntElement(descriptor, 7)
                    else -> throw IllegalStateException("Unknown index: $index")
                }
            }

            endStructure(descriptor)
            AdjustValue().apply {
                itemResource = mItemResource
                blendType = mBlendType
                strength = mStrength
                maskResource = mMaskResource
                blendColor = mBlendColor
                // The feature names go into the generic firstPath and secondPath fields, and
                // serialize reads them back from the same fields, so this mapping must change in
                // both places together.
                firstPath = mItemFeature
                secondPath = mMaterialFeature
            }
        }
    }

    /**
     * Writes indices 0 to 6 in order and emits no mUnlockType element.
     */
    override fun serialize(encoder: Encoder, value: AdjustValue) {
        encoder.beginStructure(descriptor).apply {
            encodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, value.itemResource)
            encodeIntElement(descriptor, 1, value.blendType)
            encodeFloatElement(descriptor, 2, value.strength)
            encodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, value.maskResource)
            encodeStringElement(descriptor, 4, value.blendColor)
            encodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, value.firstPath)
            encodeNullableSerializableElement(descriptor, 6, String.serializer().nullable, value.secondPath)
            endStructure(descriptor)
        }
    }
}
