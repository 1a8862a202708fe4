/*
 * Converts a ColorProperty to and from the six-element FoundationProperty structure declared by
 * FoundationDescriptorBuilder, matching elements by index alone. deserialize reads strength,
 * color, label and the two feature paths into locals, then builds a new ColorProperty from them.
 * serialize writes indices 0 to 4 from the matching properties. The element at index 2, declared
 * as mMaskPath, is stored in label.
 */
package app.makeup.serializers

import app.edit.ColorProperty
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object FoundationPropertySerializer : KSerializer<ColorProperty> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("FoundationProperty", builderAction = FoundationDescriptorBuilder())

    override fun deserialize(decoder: Decoder): ColorProperty {
        val desc = descriptor
        // Unread elements keep these starting values. For example, input holding only index 0
        // gives a ColorProperty with label and both paths null, and with setColor called with
        // null.
        var strength = 0.0F
        var color: String? = null
        var label: String? = null
        var itemFeature: String? = null
        var materialFeature: String? = null
        decoder.decodeStructure(desc) {
            loop@ while (true) {
                when (val index = decodeElementIndex(desc)) {
                    -1 -> break@loop
                    0 -> strength = decodeFloatElement(desc, index)
                    1 -> color = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    2 -> label = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    3 -> itemFeature = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    4 -> materialFeature = decodeNullableSerializableElement(desc, index, String.serializer().nullable, null)
                    // The unlock type is read but not kept.
                    5 -> decodeIntElement(desc, index)
                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }
        }
        return ColorProperty().also {
            it.strength = strength
            // Color is set through setColor rather than by assigning a property, while serialize
            // reads it back through the color property.
            it.setColor(color)
            it.label = label
            it.firstPath = itemFeature
            it.secondPath = materialFeature
        }
    }

    override fun serialize(encoder: Encoder, value: ColorProperty) {
        val desc = descriptor
        encoder.encodeStructure(desc) {
            encodeFloatElement(desc, 0, value.strength)
            encodeNullableSerializableElement(desc, 1, String.serializer().nullable, value.color)
            encodeNullableSerializableElement(desc, 2, String.serializer().nullable, value.label)
            encodeNullableSerializableElement(desc, 3, String.serializer().nullable, value.firstPath)
            encodeNullableSerializableElement(desc, 4, String.serializer().nullable, value.secondPath)
        }
    }
}
