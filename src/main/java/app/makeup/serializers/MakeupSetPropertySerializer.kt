/*
 * Encodes a StyleProperty with kotlinx.serialization as a four-element structure named
 * MakeupSetProperty and rebuilds it on decode. Width, PathName and ColorName fill outlineWidth,
 * firstPath and secondPath. UnlockType is declared but never written, and when it appears in the
 * input it is read and discarded.
 */
package app.makeup.serializers

import app.edit.StyleProperty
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
 * MakeupSetPropertySerializer - StyleProperty 序列化器
 */
object MakeupSetPropertySerializer : KSerializer<StyleProperty> {

    /**
     * The element positions here are the indices used by deserialize and serialize, so reordering
     * them changes which field each index fills.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("MakeupSetProperty") {
        element<Float>("Width")
        element<String?>("PathName")
        element<String?>("ColorName")
        element<Int>("UnlockType")
    }

    override fun deserialize(decoder: Decoder): StyleProperty {
        return decoder.beginStructure(descriptor).run {
            var mWidth = 0.0f
            var mPathName: String? = null
            var mColorName: String? = null

            // Elements are taken in whatever order the decoder reports them. An absent element
            // keeps its default, 0 for Width and null for both names, and any index outside 0 to 3
            // throws IllegalStateException.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> mWidth = decodeFloatElement(descriptor, 0)
                    1 -> mPathName = decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, null)
                    2 -> mColorName = decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, null)
                    // 该字段仅读取，不写入对象
                    3 -> decodeIntElement(descriptor, 3)
                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }

            endStructure(descriptor)
            // A new StyleProperty is built only after endStructure, so a decode that throws
            // produces no partial object.
            StyleProperty().apply {
                outlineWidth = mWidth
                firstPath = mPathName
                secondPath = mColorName
            }
        }
    }

    /**
     * Writes indices 0 to 2 only, so the output never carries an UnlockType element.
     */
    override fun serialize(encoder: Encoder, value: StyleProperty) {
        encoder.beginStructure(descriptor).apply {
            encodeFloatElement(descriptor, 0, value.outlineWidth)
            encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.firstPath)
            encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, value.secondPath)
            endStructure(descriptor)
        }
    }
}
