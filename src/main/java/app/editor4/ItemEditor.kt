/*
 * Edits the parameters of the current item's mirror. When an edit is both finished and to be
 * saved, it also records the value in singleton parameter stores. setOpacity writes angle or scale
 * into a ParamCache entry and into the mirror's mask property. setStrokeValue and setTextItem
 * target one of six filter-chain properties chosen by AdjustType ordinals 5 to 10, while
 * setShadowValue and setResourceItem handle ordinals 12 to 14 on the adjust property. Live writes
 * use null-checked calls, so they do nothing when there is no current item or sub-object; the
 * store writes do not depend on the current item.
 */
package app.editor4

import app.edit2.AdjustItemStore
import app.edit2.AdjustmentStore
import app.edit2.FeatureMaterialStore
import app.edit2.MaskCacheHolder
import app.edit2.ParamCache
import app.edit2.ReshapeParamStore
import app.adjust.AdjustType
class ItemEditor : BaseEditController() {
    val blendStore = MaskCacheHolder.getInstance()
    val maskStore = AdjustItemStore.getInstance()
    val textStore = ParamCache.getInstance()
    val shapeStore = ReshapeParamStore.getInstance()
    val fontStore = FeatureMaterialStore.getInstance()
    val shadowStore = AdjustmentStore.provider.getInstance()

    fun setOpacity(
        key: Int, value: Float, shadowGlow: Boolean,
        finished: Boolean, willSave: Boolean
    ) {
        // Only a finished edit that is to be saved is stored. Intermediate values reach only the
        // live mask property below, so the cache keeps the last committed value.
        if (finished && willSave) {
            val paramData = textStore.get(key)
            // shadowGlow picks the field: true writes angle and false writes scale, both in the
            // cache entry and on the mirror.
            if (shadowGlow) {
                paramData.angle = value
            } else {
                paramData.scale = value
            }
        }
        if (shadowGlow) {
            getCurrentItem()?.mirror?.maskProperty?.angle = value
        } else {
            getCurrentItem()?.mirror?.maskProperty?.scale = value
        }
    }

    fun setStrokeValue(
        key: Int, type: AdjustType, value: Float,
        finished: Boolean, willSave: Boolean
    ) {
        // Same commit gate as setOpacity: shapeStore gets the value only when finished and
        // willSave are both true, while the live strength below is written on every call.
        if (finished && willSave) {
            shapeStore.setParamValue(key, type, value)
        }
        // Dispatch uses the enum ordinal, so reordering AdjustType changes which property gets the
        // value. Ordinals 5 to 10 map to eyelash, eyeliner, eye shadow, eye top, eye bottom and
        // eyelid; any other ordinal is ignored.
        when (type.ordinal) {
            5 -> {
                getCurrentItem()?.mirror?.filterChain?.mEyelashProperty?.mStrength = value
            }

            6 -> {
                getCurrentItem()?.mirror?.filterChain?.mEyelinerProperty?.mStrength = value
            }

            7 -> {
                getCurrentItem()?.mirror?.filterChain?.mEyeShadowProperty?.mStrength = value
            }

            8 -> {
                getCurrentItem()?.mirror?.filterChain?.mEyeTopProperty?.mStrength = value
            }

            9 -> {
                getCurrentItem()?.mirror?.filterChain?.mEyeBottomProperty?.mStrength = value
            }

            10 -> {
                getCurrentItem()?.mirror?.filterChain?.mEyelidProperty?.mStrength = value
            }

            else -> {}
        }
    }

    fun setTextItem(
        key: Int, type: AdjustType, content: String,
        fontSize: Int, color: String, colorType: Int
    ) {
        // Unlike the value setters, this updates the store on every call, before the live property
        // is touched.
        shapeStore.updateParams(key, type, content, fontSize, color, colorType)
        // Uses the same ordinal mapping as setStrokeValue. On the matched property, content goes
        // to mItemResource, fontSize to mBlendType, color to mEffectResource and colorType to
        // mEffectBlendType.
        when (type.ordinal) {
            5 -> {
                val target = getCurrentItem()?.mirror?.filterChain?.mEyelashProperty
                if (target != null) {
                    // The item feature path (firstPath) is cleared whenever text content, size and colour are set.
                    target.firstPath = ""; target.mItemResource = content
                    target.mBlendType = fontSize; target.mEffectResource = color
                    target.mEffectBlendType = colorType
                }
            }

            6 -> {
                val target = getCurrentItem()?.mirror?.filterChain?.mEyelinerProperty
                if (target != null) {
                    target.firstPath = ""; target.mItemResource = content
                    target.mBlendType = fontSize; target.mEffectResource = color
                    target.mEffectBlendType = colorType
                }
            }

            7 -> {
                val target = getCurrentItem()?.mirror?.filterChain?.mEyeShadowProperty
                if (target != null) {
                    target.firstPath = ""; target.mItemResource = content
                    target.mBlendType = fontSize; target.mEffectResource = color
                    target.mEffectBlendType = colorType
                }
            }

            8 -> {
                val target = getCurrentItem()?.mirror?.filterChain?.mEyeTopProperty
                if (target != null) {
                    target.firstPath = ""; target.mItemResource = content
                    target.mBlendType = fontSize; target.mEffectResource = color
                    target.mEffectBlendType = colorType
                }
            }

            9 -> {
                val target = getCurrentItem()?.mirror?.filterChain?.mEyeBottomProperty
                if (target != null) {
                    target.firstPath = ""; target.mItemResource = content
                    target.mBlendType = fontSize; target.mEffectResource = color
                    target.mEffectBlendType = colorType
                }
            }

            10 -> {
                val target = getCurrentItem()?.mirror?.filterChain?.mEyelidProperty
                if (target != null) {
                    target.firstPath = ""; target.mItemResource = content
                    target.mBlendType = fontSize; target.mEffectResource = color
                    target.mEffectBlendType = colorType
                }
            }

            else -> {}
        }
    }

    fun setShadowValue(
        key: Int, type: AdjustType, value: Float,
        finished: Boolean, willSave: Boolean
    ) {
        // shadowStore receives the value only for a finished, saved edit; the live strength below
        // is written on every call.
        if (finished && willSave) {
            shadowStore.setParamValue(key, type, value)
        }
        // Ordinals 12 to 14 (freckle, mole, dimple) map to the adjustProperty slots of the same names.
        when (type.ordinal) {
            12 -> {
                getCurrentItem()?.mirror?.adjustProperty?.freckle?.strength = value
            }

            13 -> {
                getCurrentItem()?.mirror?.adjustProperty?.mole?.strength = value
            }

            14 -> {
                getCurrentItem()?.mirror?.adjustProperty?.dimple?.strength = value
            }

            else -> {}
        }
    }

    fun setResourceItem(
        key: Int, itemResource: String, type: AdjustType
    ) {
        // Picks the store entry by ordinal: 12 uses layerParams, 13 colorParams and 14 maskParams.
        // Other ordinals, or a null lookup, skip the store update.
        val value = when (type.ordinal) {
            12 -> shadowStore.layerParams.get(key)
            13 -> shadowStore.colorParams.get(key)
            14 -> shadowStore.maskParams.get(key)
            else -> null
        }
        if (value != null) {
            // Setting a resource clears firstPath and resets blendType to 0, both on the stored
            // entry and on the live property below.
            value.firstPath = ""; value.itemResource = itemResource
            value.blendType = 0
        }

        when (type.ordinal) {
            12 -> {
                val target = getCurrentItem()?.mirror?.adjustProperty?.freckle
                if (target != null) {
                    target.firstPath = ""; target.itemResource = itemResource
                    target.blendType = 0
                }
            }

            13 -> {
                val target = getCurrentItem()?.mirror?.adjustProperty?.mole
                if (target != null) {
                    target.firstPath = ""; target.itemResource = itemResource
                    target.blendType = 0
                }
            }

            14 -> {
                val target = getCurrentItem()?.mirror?.adjustProperty?.dimple
                if (target != null) {
                    // Only the dimple also gets a fixed mask resource; this method does not set
                    // maskResource for freckle or mole.
                    target.firstPath = ""; target.itemResource = itemResource
                    target.blendType = 0; target.maskResource = "makeup/dimple_mask.pen"
                }
            }

            else -> {}
        }
    }
}
