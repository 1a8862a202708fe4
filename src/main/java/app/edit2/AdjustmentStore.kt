/*
 * Keeps adjustment values per cutout id in three maps (layer, color and mask) and routes merges
 * and strength changes to one of them by AdjustType. The maps are lateinit and only
 * AdjustmentStoreProvider.getInstance assigns them, so get a store from there: on any other
 * instance every method throws.
 */
package app.edit2

import app.adjust.AdjustValue
import app.adjust.AdjustType

class AdjustmentStore {
  lateinit var layerParams: LinkedHashMap<Int, AdjustValue>
  lateinit var colorParams: LinkedHashMap<Int, AdjustValue>
  lateinit var maskParams: LinkedHashMap<Int, AdjustValue>

  /**
   * Overwrites any earlier values for this id; the color entry starts from "#000000".
   */
  fun initParams(cutoutId: Int) {
    layerParams[cutoutId] = AdjustValue()
    colorParams[cutoutId] = AdjustValue().apply { setColorHex("#000000") }
    maskParams[cutoutId] = AdjustValue()
  }

  /**
   * Same routing as setParamValue: types other than FRECKLE, MOLE and DIMPLE, and ids never passed
   * to initParams, are ignored without error.
   */
  fun mergeParam(cutoutId: Int, type: AdjustType, param: AdjustValue) {
    when (type) {
      AdjustType.FRECKLE -> layerParams[cutoutId]?.mergeFrom(param)
      AdjustType.MOLE -> colorParams[cutoutId]?.mergeFrom(param)
      AdjustType.DIMPLE -> maskParams[cutoutId]?.mergeFrom(param)
      else -> {}
    }
  }

  fun setParamValue(cutoutId: Int, id: AdjustType, value: Float) {
    when (id) {
      AdjustType.FRECKLE -> layerParams[cutoutId]?.strength = value
      AdjustType.MOLE -> colorParams[cutoutId]?.strength = value
      AdjustType.DIMPLE -> maskParams[cutoutId]?.strength = value
      else -> {}
    }
  }

  class AdjustmentStoreProvider {
    fun getInstance(): AdjustmentStore {
      val instance = AdjustmentStore.instance
      if (instance != null) return instance
      // The second check inside the lock stops two callers of this provider from each creating a
      // store after both saw null outside it.
      synchronized(this) {
        var result = AdjustmentStore.instance
        if (result == null) {
          val fresh = AdjustmentStore()
          fresh.layerParams = LinkedHashMap()
          fresh.colorParams = LinkedHashMap()
          fresh.maskParams = LinkedHashMap()
          AdjustmentStore.instance = fresh
          result = fresh
        }
        return result
      }
    }
  }

  companion object {
    @Volatile
    var instance: AdjustmentStore? = null
    val provider = AdjustmentStoreProvider()
  }
}
