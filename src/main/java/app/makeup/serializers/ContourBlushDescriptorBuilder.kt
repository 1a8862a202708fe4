/*
 * Declares the ten elements of the ContourBlushProperty descriptor and is passed as builderAction
 * to buildClassSerialDescriptor. The order of the element calls fixes each element's index, from
 * mContourAlpha at index 0 to mBlushUnlockType at index 9. ContourBlushPropertySerializer relies
 * on those indices.
 */
package app.makeup.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class ContourBlushDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.element("mContourAlpha", Float.serializer().descriptor)
        builder.element("mBlushAlpha", Float.serializer().descriptor)

        // Elements 2 to 7 use nullable descriptors and may hold null; elements 0, 1, 8 and 9 may
        // not.
        builder.element("mContourPath", String.serializer().nullable.descriptor)
        builder.element("mContourStickerPath", String.serializer().nullable.descriptor)
        builder.element("mBlushPath", String.serializer().nullable.descriptor)
        builder.element("mBlushStickerPath", String.serializer().nullable.descriptor)
        builder.element("mContourFeature", String.serializer().nullable.descriptor)
        builder.element("mBlushFeature", String.serializer().nullable.descriptor)

        builder.element("mContourUnlockType", Int.serializer().descriptor)
        builder.element("mBlushUnlockType", Int.serializer().descriptor)
    }
}
