/*
 * Holds five nullable lists of BaseItem layers and deep-copies them. copy starts from the
 * base-class copy, then sets a fresh list on the result for each list that is non-null and
 * non-empty, built from each item's own copy. clone just returns copy.
 */
package app.image.request

import app.base.CopyableBase
import graphics.item.BaseItem

class LayerInfo : CopyableBase() {
    var stickers: ArrayList<BaseItem>? = null
    var texts: ArrayList<BaseItem>? = null
    var graffiti: ArrayList<BaseItem>? = null
    var doodles: ArrayList<BaseItem>? = null
    var mosaics: ArrayList<BaseItem>? = null

    /**
     * Returns the same deep copy as copy, typed as Any to fit the clone override.
     */
    public override fun clone(): Any {
        return copy()
    }

    /**
     * Null and empty lists are treated alike and skipped, so on the result those fields keep
     * whatever super.copy() left there.
     */
    override fun copy(): LayerInfo {
        val info = super.copy() as LayerInfo
        if (stickers != null && stickers!!.isNotEmpty()) {
            val stickers1 = arrayListOf<BaseItem>()
            stickers!!.forEach {
                stickers1.add(it.copy())
            }
            info.stickers = stickers1
        }
        if (texts != null && texts!!.isNotEmpty()) {
            val newTexts = arrayListOf<BaseItem>()
            texts!!.forEach {
                newTexts.add(it.copy())
            }
            info.texts = newTexts
        }
        if (graffiti != null && graffiti!!.isNotEmpty()) {
            val newGraffiti = arrayListOf<BaseItem>()
            graffiti!!.forEach {
                newGraffiti.add(it.copy())
            }
            info.graffiti = newGraffiti
        }
        if (doodles != null && doodles!!.isNotEmpty()) {
            val newDoodles = arrayListOf<BaseItem>()
            doodles!!.forEach {
                newDoodles.add(it.copy())
            }
            info.doodles = newDoodles
        }
        if (mosaics != null && mosaics!!.isNotEmpty()) {
            val newMosaics = arrayListOf<BaseItem>()
            mosaics!!.forEach {
                newMosaics.add(it.copy())
            }
            info.mosaics = newMosaics
        }
        return info
    }
}
