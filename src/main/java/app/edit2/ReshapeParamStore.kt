/*
 * Keeps per-node parameters as EyeDetailsProperty objects. For each of seven AdjustType values
 * there is a LinkedHashMap from nodeId to a property, plus one template object. createParams seeds
 * every map for a node from the templates' copy(). The update methods then pick the map for the
 * given type and change that node's entry in place. Every update looks the entry up with ?., so
 * calls for a nodeId that createParams has not seeded, or for any other AdjustType, change
 * nothing. One shared store is reached through getInstance.
 */
package app.edit2

import app.adjust.AdjustType
import app.collage.EyeResourceData
import app.filter.EyeDetailsProperty
import java.util.LinkedHashMap

class ReshapeParamStore {
    companion object {
        @Volatile
        @JvmField var instance: ReshapeParamStore? = null

        fun getInstance(): ReshapeParamStore = instance ?: synchronized(this) {
            instance ?: ReshapeParamStore().also { instance = it }
        }

        /**
         * Fills the resource fields and overwrites firstPath with the resource's feature; a null
         * property is skipped.
         */
        private fun copyParams(property: EyeDetailsProperty?, resource: EyeResourceData) {
            property?.apply {
                property.mItemResource = resource.innerItemName
                property.mBlendType = resource.blendType
                property.mEffectResource = resource.innerEffectName
                property.mEffectBlendType = resource.effectBlendType
                property.firstPath = resource.feature
            }
        }

        /**
         * Sets the same four resource fields as copyParams, but from explicit values, and clears
         * firstPath instead of filling it.
         */
        private fun setParams(
            property: EyeDetailsProperty?,
            itemResource: String,
            blendType: Int,
            effectResource: String,
            effectBlendType: Int
        ) {
            property?.apply {
                property.firstPath = ""
                property.mItemResource = itemResource
                property.mBlendType = blendType
                property.mEffectResource = effectResource
                property.mEffectBlendType = effectBlendType
            }
        }

        /**
         * All three helpers write firstPath, so the last call wins. applyParams followed by
         * updateLabels leaves it as itemName, while updateLabels followed by updateParams clears
         * it.
         */
        private fun setLabels(property: EyeDetailsProperty?, itemName: String?, itemResourceName: String?) {
            property?.firstPath = itemName
            property?.secondPath = itemResourceName
        }
    }

    /**
     * One map per AdjustType, keyed by nodeId. The suffixes map as 4 EYEBROW, 5 EYELASHES, 6
     * EYELINER, 7 EYE_SHADOW, 8 EYE_COLOR, 9 EYE_LIGHT, 10 EYELID. Keep this mapping identical
     * in every when below.
     */
    val nodeParams4 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams7 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams6 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams5 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams8 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams9 = LinkedHashMap<Int, EyeDetailsProperty>()
    val nodeParams10 = LinkedHashMap<Int, EyeDetailsProperty>()

    val templateParams4 = EyeDetailsProperty()
    val templateParams7 = EyeDetailsProperty()
    val templateParams6 = EyeDetailsProperty()
    val templateParams5 = EyeDetailsProperty()
    val templateParams8 = EyeDetailsProperty()
    val templateParams9 = EyeDetailsProperty()
    val templateParams10 = EyeDetailsProperty()

    /**
     * Empties the per-node maps only. The templates keep their values, so the next createParams
     * still starts from them.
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
     * Replaces any existing entries for nodeId, dropping earlier edits to that node. A
     * LinkedHashMap keeps a replaced key at its first insertion position.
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
     * Only the seven listed types are routed; any other AdjustType falls to the empty else branch.
     */
    fun applyParams(nodeId: Int, type: AdjustType, resource: EyeResourceData) {
        when (type) {
            AdjustType.EYEBROW -> copyParams(nodeParams4[nodeId], resource)
            AdjustType.EYELASHES -> copyParams(nodeParams5[nodeId], resource)
            AdjustType.EYELINER -> copyParams(nodeParams6[nodeId], resource)
            AdjustType.EYE_SHADOW -> copyParams(nodeParams7[nodeId], resource)
            AdjustType.EYE_COLOR -> copyParams(nodeParams8[nodeId], resource)
            AdjustType.EYE_LIGHT -> copyParams(nodeParams9[nodeId], resource)
            AdjustType.EYELID -> copyParams(nodeParams10[nodeId], resource)
            else -> {}
        }
    }

    /**
     * Delegates to copyFrom on the node's entry for that type; the map keeps its existing entry
     * object.
     */
    fun mergeParams(nodeId: Int, type: AdjustType, property: EyeDetailsProperty) {
        when (type) {
            AdjustType.EYEBROW -> nodeParams4[nodeId]?.copyFrom(property)
            AdjustType.EYELASHES -> nodeParams5[nodeId]?.copyFrom(property)
            AdjustType.EYELINER -> nodeParams6[nodeId]?.copyFrom(property)
            AdjustType.EYE_SHADOW -> nodeParams7[nodeId]?.copyFrom(property)
            AdjustType.EYE_COLOR -> nodeParams8[nodeId]?.copyFrom(property)
            AdjustType.EYE_LIGHT -> nodeParams9[nodeId]?.copyFrom(property)
            AdjustType.EYELID -> nodeParams10[nodeId]?.copyFrom(property)
            else -> {}
        }
    }

    /**
     * Unlike applyParams, this path leaves firstPath cleared, so a firstPath set earlier by
     * updateLabels is lost for that type. secondPath is kept.
     */
    fun updateParams(
        nodeId: Int,
        type: AdjustType,
        itemResource: String,
        blendType: Int,
        effectResource: String,
        effectBlendType: Int
    ) {
        when (type) {
            AdjustType.EYEBROW -> setParams(nodeParams4[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.EYELASHES -> setParams(nodeParams5[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.EYELINER -> setParams(nodeParams6[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.EYE_SHADOW -> setParams(nodeParams7[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.EYE_COLOR -> setParams(nodeParams8[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.EYE_LIGHT -> setParams(nodeParams9[nodeId], itemResource, blendType, effectResource, effectBlendType)
            AdjustType.EYELID -> setParams(nodeParams10[nodeId], itemResource, blendType, effectResource, effectBlendType)
            else -> {}
        }
    }

    fun updateLabels(nodeId: Int, type: AdjustType, itemName: String?, itemResourceName: String?) {
        when (type) {
            AdjustType.EYEBROW -> setLabels(nodeParams4[nodeId], itemName, itemResourceName)
            AdjustType.EYELASHES -> setLabels(nodeParams5[nodeId], itemName, itemResourceName)
            AdjustType.EYELINER -> setLabels(nodeParams6[nodeId], itemName, itemResourceName)
            AdjustType.EYE_SHADOW -> setLabels(nodeParams7[nodeId], itemName, itemResourceName)
            AdjustType.EYE_COLOR -> setLabels(nodeParams8[nodeId], itemName, itemResourceName)
            AdjustType.EYE_LIGHT -> setLabels(nodeParams9[nodeId], itemName, itemResourceName)
            AdjustType.EYELID -> setLabels(nodeParams10[nodeId], itemName, itemResourceName)
            else -> {}
        }
    }

    /**
     * Changes only mStrength, leaving the entry's resource and label fields as they were.
     */
    fun setParamValue(nodeId: Int, id: AdjustType, strength: Float) {
        when (id) {
            AdjustType.EYEBROW -> {
                nodeParams4[nodeId]?.mStrength = strength
            }
            AdjustType.EYELASHES -> {
                nodeParams5[nodeId]?.mStrength = strength
            }
            AdjustType.EYELINER -> {
                nodeParams6[nodeId]?.mStrength = strength
            }
            AdjustType.EYE_SHADOW -> {
                nodeParams7[nodeId]?.mStrength = strength
            }
            AdjustType.EYE_COLOR -> {
                nodeParams8[nodeId]?.mStrength = strength
            }
            AdjustType.EYE_LIGHT -> nodeParams9[nodeId]?.mStrength = strength
            AdjustType.EYELID -> {
                nodeParams10[nodeId]?.mStrength = strength
            }
            else -> {}
        }
    }
}
