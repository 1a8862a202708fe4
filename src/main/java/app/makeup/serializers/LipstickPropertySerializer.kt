/*
 * Converts a TextProperty3 to and from the twelve-element LipstickProperty structure declared by
 * LipstickDescriptorBuilder, matching elements by index. Indices 0 to 8 carry non-null Float,
 * String and Int values into textSize, text, fontFamily, fontStyle, label, gravity, color, shadowX
 * and shadowY. Indices 9 and 10 carry the nullable feature paths into firstPath and secondPath.
 * deserialize collects the values into locals and then fills a new object, while serialize writes
 * indices 0 to 10 in order.
 */
package app.makeup.serializers

import app.edit.TextProperty3
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object LipstickPropertySerializer : KSerializer<TextProperty3> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("LipstickProperty", builderAction = LipstickDescriptorBuilder())

    override fun deserialize(decoder: Decoder): TextProperty3 {
        val desc = descriptor
        // Missing elements leave these starting values. For example, input with no index 6 passes
        // "#00000000" to setColor, and missing string elements stay empty rather than null.
        var textSize = 0F
        var text = ""
        var fontFamily = ""
        var fontStyle = ""
        var label = ""
        var gravity = 0
        var color = "#00000000"
        var shadowX = 0
        var shadowY = 0
        var itemFeature: String? = null
        var materialFeature: String? = null
        decoder.decodeStructure(desc) {
            loop@ while (true) {
                when (val index = decodeElementIndex(desc)) {
                    -1 -> break@loop
                    0 -> textSize = decodeFloatElement(desc, index)
                    // The nullable decode call is used only at indices 9 and 10, the only ones
                    // whose descriptors allow null.
                    1 -> text = decodeStringElement(desc, index)
                    2 -> fontFamily = decodeStringElement(desc, index)
                    3 -> fontStyle = decodeStringElement(desc, index)
                    4 -> label = decodeStringElement(desc, index)
                    5 -> gravity = decodeIntElement(desc, index)
                    6 -> color = decodeStringElement(desc, index)
                    7 -> shadowX = decodeIntElement(desc, index)
                    8 -> shadowY = decodeIntElement(desc, index)
                    9 -> itemFeature = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    10 -> materialFeature = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    // The unlock type is read but not kept.
                    11 -> decodeIntElement(desc, index)
                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }
        }
        // Color is set through setColor, while serialize reads the color property back at index 6.
        return TextProperty3().also {
            it.textSize = textSize
            it.text = text
            it.fontFamily = fontFamily
            it.fontStyle = fontStyle
            it.label = label
            it.gravity = gravity
            it.setColor(color)
            it.shadowX = shadowX
            it.shadowY = shadowY
            it.firstPath = itemFeature
            it.secondPath = materialFeature
        }
    }

    override fun serialize(encoder: Encoder, value: TextProperty3) {
        val desc = descriptor
        encoder.encodeStructure(desc) {
            // Each index here must equal the position of the matching element call in
            // LipstickDescriptorBuilder; a shifted index would write a value under another
            // element's name and type.
            encodeFloatElement(desc, 0, value.textSize)
            encodeStringElement(desc, 1, value.text)
            encodeStringElement(desc, 2, value.fontFamily)
            encodeStringElement(desc, 3, value.fontStyle)
            encodeStringElement(desc, 4, value.label)
            encodeIntElement(desc, 5, value.gravity)
            encodeStringElement(desc, 6, value.color)
            encodeIntElement(desc, 7, value.shadowX)
            encodeIntElement(desc, 8, value.shadowY)
            encodeNullableSerializableElement(desc, 9, String.serializer().nullable, value.firstPath)
            encodeNullableSerializableElement(desc, 10, String.serializer().nullable, value.secondPath)
        }
    }
}
