/*
 * Converts a TextProperty to and from the ten-element ContourBlushProperty structure built by
 * ContourBlushDescriptorBuilder, matching elements by position only. deserialize reads index 0
 * into angle, index 1 into scale and indices 2 through 7 into the six string fields, then copies
 * them onto a new object. serialize writes those same eight indices from the same fields. Both
 * methods share one descriptor, so any added, removed or reordered element in the builder needs
 * matching index changes here.
 */
package app.makeup.serializers

import app.edit.TextProperty
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ContourBlushPropertySerializer : KSerializer<TextProperty> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ContourBlushProperty", builderAction = ContourBlushDescriptorBuilder())

    override fun deserialize(decoder: Decoder): TextProperty {
        val desc = descriptor
        // Any element absent from the input keeps its starting value here. For example, input
        // without index 1 leaves scale at -1F, and input without index 2 leaves text as an empty
        // string rather than null.
        var angle = -1F
        var scale = -1F
        var text: String? = ""
        var fontName: String? = ""
        var fontPath: String? = ""
        var styleName: String? = ""
        var sourcePath: String? = null
        var resultPath: String? = null
        decoder.decodeStructure(desc) {
            loop@ while (true) {
                // decodeElementIndex gives the next element present in the input, in whatever
                // order the format supplies it, and returns -1 once the structure has no more
                // elements, which ends the loop.
                when (val index = decodeElementIndex(desc)) {
                    -1 -> break@loop
                    0 -> angle = decodeFloatElement(desc, index)
                    1 -> scale = decodeFloatElement(desc, index)
                    2 -> text = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    3 -> fontName = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    4 -> fontPath = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    5 -> styleName = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    6 -> sourcePath = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    7 -> resultPath = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    // Unlock types are read but not kept.
                    8 -> decodeIntElement(desc, index)
                    9 -> decodeIntElement(desc, index)
                    else -> throw IllegalStateException("Unknown index: $index")
                }
            }
        }
        // The object is built only after the whole structure has been read, so each field is set
        // once from its final local value and nothing is returned if decoding throws.
        return TextProperty().also {
            it.angle = angle
            it.scale = scale
            it.text = text
            it.fontName = fontName
            it.fontPath = fontPath
            it.styleName = styleName
            it.sourcePath = sourcePath
            it.resultPath = resultPath
        }
    }

    override fun serialize(encoder: Encoder, value: TextProperty) {
        val desc = descriptor
        encoder.encodeStructure(desc) {
            encodeFloatElement(desc, 0, value.angle)
            encodeFloatElement(desc, 1, value.scale)
            encodeNullableSerializableElement(desc, 2, String.serializer().nullable, value.text)
            encodeNullableSerializableElement(desc, 3, String.serializer().nullable, value.fontName)
            encodeNullableSerializableElement(desc, 4, String.serializer().nullable, value.fontPath)
            encodeNullableSerializableElement(desc, 5, String.serializer().nullable, value.styleName)
            encodeNullableSerializableElement(desc, 6, String.serializer().nullable, value.sourcePath)
            encodeNullableSerializableElement(desc, 7, String.serializer().nullable, value.resultPath)
        }
    }
}
