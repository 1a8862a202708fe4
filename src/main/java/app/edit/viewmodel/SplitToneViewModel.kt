/*
 * Holds the split-tone panel state. The init block binds a CurveController2 to the first adjust
 * item of the layer manager, or to a new ShapeItem, and gives it a KeyPoint curve filled from that
 * item's AdjustProperty. getItemInfo maps the AdjustProperty's curve to a palette index and
 * percent. getSplitToneList posts the two palettes from ParamConverter. resetSplitTone moves the
 * controller's curve into the AdjustProperty and clears the controller before setting finished.
 */
package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import app.adjust2.AdjustProperty
import app.adjust2.KeyPoint
import app.edit2.ParamConverter
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor4.BaseEditController
import app.editor4.CurveController2
import app.hsl.model.SplitToneSettings
import logging.Logger2
import app.model2.ShapeItem
import kotlinx.coroutines.Dispatchers

class SplitToneViewModel : BaseEditViewModel2() {

    /**
     * Highlight and shadow palettes as posted by getSplitToneList, which passes new ArrayList
     * copies of the repository palettes.
     */
    class SplitToneItems(
        highlightItems: ArrayList<SplitToneSettings>,
        shadowItems: ArrayList<SplitToneSettings>
    ) {
        val highlightItems: List<SplitToneSettings> = highlightItems
        val shadowItems: List<SplitToneSettings> = shadowItems
    }

    val splitToneState: CurveController2
    val itemRepository: ParamConverter
    val itemsLiveData: MutableLiveData<SplitToneItems> = MutableLiveData()
    val selectedItemLiveData: MutableLiveData<SplitToneSettings> = MutableLiveData()
    // Apply of the panel (a reset or cancel ends in finished); the value itself is not read.
    val statusLiveData: MutableLiveData<Boolean> = MutableLiveData()
    // Set by the first back press so the reset runs once.
    var isBackRequested = false

    init {
        val controller = CurveController2()
        controller.channelIndex = -1
        val layerItemManager = EditorManager.getInstance(BaseEditController.getAppContext()).layerItemManager
        // With no adjust items a new ShapeItem is used. Otherwise the list goes through ep.t_2.y
        // and is cast, which throws if the result is not a ShapeItem.
        val adjustItem = if (layerItemManager.adjustItems.isEmpty()) {
            ShapeItem(BaseEditController.getAppContext())
        } else {
            val layerItemManager2 = EditorManager.getInstance(BaseEditController.getAppContext()).layerItemManager
            layerItemManager2.adjustItems.first() as ShapeItem
        }
        controller.item = adjustItem
        val properties = adjustItem.effect
        // adjustProperty is null when the item's effect is not an AdjustProperty; getItemInfo then
        // falls back to a default AdjustProperty.
        controller.adjustProperty = properties as? AdjustProperty

        var curvePropertyValue = controller.curveProperty
        // A missing controller curve is replaced by a new KeyPoint filled via copyFrom from the
        // AdjustProperty's curve, or left at its defaults when there is none.
        if (curvePropertyValue == null) {
            curvePropertyValue = KeyPoint()
            controller.curveProperty = curvePropertyValue
            val adjustCurve = controller.adjustProperty?.curveProperty
            if (adjustCurve != null) {
                curvePropertyValue.copyFrom(adjustCurve)
            }
        }

        splitToneState = controller
        val repo = ParamConverter(
            Dispatchers.IO
        )
        itemRepository = repo
    }

    /**
     * Returns (palette index, percent) for 140150 or 140151, reading from a copy of
     * adjustProperty. A missing curve or an unknown id gives (0, 0.0), and an unmatched colour
     * gives index 0.
     */
    fun getItemInfo(itemId: Int): Pair<Int, Float> {
        val adjustProperty = splitToneState.adjustProperty
        val properties = adjustProperty?.copy() ?: AdjustProperty().also {
            Logger2.info(
                "SplitToneController",
                "AdjustProperty is null, return default AdjustProperty"
            )
        }
        var itemIndex = 0
        var yPosition = 0.0f
        return when (itemId) {
            140150 -> {
                val curve = properties.curveProperty
                if (curve != null) {
                    val highlightItems = itemRepository.firstPalette
                    var index = -1
                    // The first palette entry whose colour equals the curve's name wins. The index
                    // stays -1 when none matches.
                    for (i in highlightItems.indices) {
                        val item = highlightItems[i]
                        if (curve.name == item.color) {
                            index = i
                            break
                        }
                    }
                    if (index >= 0) {
                        itemIndex = index
                        Logger2.log(
                            4,
                            "SplitToneViewModel",
                            "calculateSplitToneItemInfo: 高光色调分离位置: $index"
                        )
                    } else {
                        Logger2.log(
                            5,
                            "SplitToneViewModel",
                            "calculateSplitToneItemInfo: 未找到高光色调分离项, 使用默认值 0"
                        )
                    }
                    // The percent is computed whenever the curve exists, matched or not. Example:
                    // a match at first-palette entry 2 with offsetX 0.35 gives (2, 35.0).
                    yPosition = curve.offsetX * 100.0f
                    Pair(itemIndex, yPosition)
                } else {
                    Pair(itemIndex, yPosition)
                }
            }
            // Mirrors the 140150 branch but matches curve.tag against the second palette and uses
            // offsetY.
            140151 -> {
                val curve = properties.curveProperty
                if (curve != null) {
                    val shadowItems = itemRepository.secondPalette
                    var index = -1
                    for (i in shadowItems.indices) {
                        val item = shadowItems[i]
                        if (curve.tag == item.color) {
                            index = i
                            break
                        }
                    }
                    if (index >= 0) {
                        itemIndex = index
                        Logger2.log(
                            4,
                            "SplitToneViewModel",
                            "calculateSplitToneItemInfo: 阴影色调分离位置: $index"
                        )
                    } else {
                        Logger2.log(
                            5,
                            "SplitToneViewModel",
                            "calculateSplitToneItemInfo: 未找到阴影色调分离项, 使用默认值 0"
                        )
                    }
                    yPosition = curve.offsetY * 100.0f
                    Pair(itemIndex, yPosition)
                } else {
                    Pair(itemIndex, yPosition)
                }
            }
            else -> {
                Logger2.log(
                    5,
                    "SplitToneViewModel",
                    "calculateSplitToneItemInfo: 未知的色调分离类型 $itemId"
                )
                Pair(itemIndex, yPosition)
            }
        }
    }

    /** Posts both swatch palettes (highlights, shadows) to itemsLiveData. */
    suspend fun getSplitToneList() {
        itemsLiveData.postValue(
            SplitToneItems(ArrayList(itemRepository.firstPalette), ArrayList(itemRepository.secondPalette))
        )
    }

    /**
     * A non-null controller curve is copied into a new KeyPoint that replaces the AdjustProperty's
     * curve, with maskIndex set to -1. With no curve or no AdjustProperty that part is skipped.
     * The controller's curve and channel are cleared afterwards in every case, the event is logged
     * and finished is set true.
     */
    fun resetSplitTone() {
        val controller = splitToneState
        val curvePropertyValue = controller.curveProperty
        val defaultKeyPoint = if (curvePropertyValue != null) KeyPoint().also { defaultKeyPoint ->
            defaultKeyPoint.copyFrom(curvePropertyValue)
        } else null

        if (defaultKeyPoint != null) {
            val adjustProperty = controller.adjustProperty
            if (adjustProperty != null) {
                adjustProperty.curveProperty = defaultKeyPoint
                adjustProperty.maskIndex = -1
            }
        }
        // getItemInfo reads only adjustProperty's curve, so after this it sees the KeyPoint stored
        // above.
        controller.curveProperty = null
        controller.channelIndex = -1
        EventLogger.log(true, app.events.EventBus.getInstance())
        finished.value = true
    }
}
