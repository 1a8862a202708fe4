package app.edit2

import app.adjust.AdjustType
import app.collage.EyeResourceData
import app.filter.EyeDetailsProperty
import java.util.LinkedHashMap

/**
 * One shared instance per process, created lazily under a lock by getInstance.
 */
class ReshapeParamStore {
    companion object {
        @Volatile
        @JvmField var instance: ReshapeParamStore? = null

        fun getInstance(): ReshapeParamStore = instance ?: synchronized(this) {
            instance ?: ReshapeParamStore().also { instance = it }
        }

        /**
         * Does nothing for a null property, so a node missing from the map is skipped silently.
         * Unlike setParams, it also copies feature.
         */
        private fun copyParams(property: EyeDetailsProperty?, resource: EyeResourceData) {
            property?.apply {
                property.itemResource = resource.itemResource
                property.blendType = resource.blendType
                property.effectResource = resource.effectResource
                property.effectBlendType = resource.effectBlendType
                property.feature = resource.feature
            }
        }

        /**
         * Always resets feature to an empty string before setting the resources.
         */
        private fun setParams(
            property: EyeDetailsProperty?,
            itemResource: String,
            blendType: Int,
            effectResource: String,
            effectBlendType: Int
        ) {
            property?.apply {
                property.feature = ""
                property.itemResource = itemResource
                property.blendType = blendType
                property.effectResource = effectResource
                property.effectBlendType = effectBlendType
            }
        }

        /**
         * Only changes the display labels. Resources and strength are untouched.
         */
        private fun setLabels(property: EyeDetailsProperty?, itemName: String?, itemResourceName: String?) {
            property?.itemName = itemName
            property?.itemResourceName = itemResourceName
        }
    }

    /**
     * One map per AdjustType, keyed by nodeId. The suffixes map as 4 BIG_EYE, 5 EYELIFT, 6
     * EYEDISTANCE, 7 REPAIR, 8 BODY_TUMMY, 9 BODY_WAIST, 10 TEXTURE_2. Keep this mapping identical
     * in every when below.
     */
    val nodeParams4 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams7 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams6 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams5 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams8 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams9 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams10 = LinkedHashMap<Int, EyeDetailsProperty>()

    /**
     * Starting values for new nodes. createParams stores copy() results, never the templates
     * themselves.
     */
    val templateParams4 = EyeDetailsProperty()
    val templateParams7 = EyeDetailsProperty()
    val templateParams6 = EyeDetailsProperty()
    val templateParams5 = EyeDetailsProperty()
    val templateParams8 = EyeDetailsProperty()
    val templateParams9 = EyeDetailsProperty()
    val templateParams10 = EyeDetailsProperty()

    /**
     * Drops all per-node entries. The templates keep their values.
     */
    fun clearAll() {
        nodeParams4.clear()
        nodeParams7.clear()
        nodeParams6.clear()
        nodeParams5.clear()
        nodeParams8.clear()
        nodeParams9.clear()
        nodeParams10.clear()
    }

    /**
     * Overwrites any existing entries for nodeId in all seven maps with fresh template copies.
     */
    fun createParams(nodeId: Int) {
        nodeParams4[nodeId] = templateParams4.copy()
        nodeParams7[nodeId] = templateParams7.copy()
        nodeParams6[nodeId] = templateParams6.copy()
        nodeParams5[nodeId] = templateParams5.copy()
        nodeParams8[nodeId] = templateParams8.copy()
        nodeParams9[nodeId] = templateParams9.copy()
        nodeParams10[nodeId] = templateParams10.copy()
    }

    /**
     * Types outside the seven listed, and nodes never created, are ignored.
     */
    fun applyParams(nodeId: Int, type: AdjustType, resource: EyeResourceData) {
        when (type) {
            AdjustType.BIG_EYE -> copyParams(nodeParams4[nodeId], resource)
            AdjustType.EYELIFT -> copyParams(nodeParams5[nodeId], resource)
            AdjustType.EYEDISTANCE -> copyParams(nodeParams6[nodeId], resource)
            AdjustType.REPAIR -> copyParams(nodeParams7[nodeId], resource)
            AdjustType.BODY_TUMMY -> copyParams(nodeParams8[nodeId], resource)
            AdjustType.BODY_WAIST -> copyParams(nodeParams9[nodeId], resource)
            AdjustType.TEXTURE_2 -> copyParams(nodeParams10[nodeId], resource)
            else -> {}
        }
    }

    /**
     * Ignores the call when nodeId has no entry for this type, so createParams must run first.
     */
    fun mergeParams(nodeId: Int, type: AdjustType, property: EyeDetailsProperty) {
        when (type) {
            AdjustType.BIG_EYE -> nodeParams4[nodeId]?.copyFrom(property)
            AdjustType.EYELIFT -> nodeParams5[nodeId]?.copyFrom(property)
            AdjustType.EYEDISTANCE -> nodeParams6[nodeId]?.copyFrom(property)
            AdjustType.REPAIR -> nodeParams7[nodeId]?.copyFrom(property)
            AdjustType.BODY_TUMMY -> nodeParams8[nodeId]?.copyFrom(property)
            AdjustType.BODY_WAIST -> nodeParams9[nodeId]?.copyFrom(property)
            AdjustType.TEXTURE_2 -> nodeParams10[nodeId]?.copyFrom(property)
            else -> {}
        }
    }

    fun updateParams(
        nodeId: Int,
        type: AdjustType,
        itemResource: String,
        blendType: Int,
        effectResource: String,
        effectBlendType: Int
    ) {
        when (type) {
            AdjustType.BIG_EYE -> setParams(nodeParams4[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.EYELIFT -> setParams(nodeParams5[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.EYEDISTANCE -> setParams(nodeParams6[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.REPAIR -> setParams(nodeParams7[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.BODY_TUMMY -> setParams(nodeParams8[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.BODY_WAIST -> setParams(nodeParams9[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.TEXTURE_2 -> setParams(nodeParams10[nodeId], itemResource, blendType, effectResource, effectBlendType)
            else -> {}
        }
    }

    fun updateLabels(nodeId: Int, type: AdjustType, itemName: String?, itemResourceName: String?) {
        when (type) {
            AdjustType.BIG_EYE -> setLabels(nodeParams4[nodeId], itemName, itemResourceName)
            AdjustType.EYELIFT -> setLabels(nodeParams5[nodeId], itemName, itemResourceName)
            AdjustType.EYEDISTANCE -> setLabels(nodeParams6[nodeId], itemName, itemResourceName)
            AdjustType.REPAIR -> setLabels(nodeParams7[nodeId], itemName, itemResourceName)
            AdjustType.BODY_TUMMY -> setLabels(nodeParams8[nodeId], itemName, itemResourceName)
            AdjustType.BODY_WAIST -> setLabels(nodeParams9[nodeId], itemName, itemResourceName)
            AdjustType.TEXTURE_2 -> setLabels(nodeParams10[nodeId], itemName, itemResourceName)
            else -> {}
        }
    }

    /**
     * Only strength changes. A missing node or an unlisted type is a no-op.
     */
    fun setParamValue(nodeId: Int, id: AdjustType, strength: Float) {
        when (id) {
            AdjustType.BIG_EYE -> {
                nodeParams4[nodeId]?.strength = strength
            }
            AdjustType.EYELIFT -> {
                nodeParams5[nodeId]?.strength = strength
            }
            AdjustType.EYEDISTANCE -> {
                nodeParams6[nodeId]?.strength = strength
            }
            AdjustType.REPAIR -> {
                nodeParams7[nodeId]?.strength = strength
            }
            AdjustType.BODY_TUMMY -> {
                nodeParams8[nodeId]?.strength = strength
            }
            AdjustType.BODY_WAIST -> nodeParams9[nodeId]?.strength = strength
            AdjustType.TEXTURE_2 -> {
                nodeParams10[nodeId]?.strength = strength
            }
            else -> {}
        }
    }
}
