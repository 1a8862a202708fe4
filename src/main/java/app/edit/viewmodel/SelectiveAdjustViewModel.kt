package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.analytics2.ModulesEventHelper
import app.editor.EventLogger
import app.editor4.ToneCurveController
import ui.curve.CurveEditor
import logging.Logger2
import app.editor3.LayerItemUtil
import app.events.EventBus

class SelectiveAdjustViewModel : BaseEditViewModel2() {

    val controller: ToneCurveController = ToneCurveController()
    val bitmapLiveData: MutableLiveData<Bitmap> = MutableLiveData()

    /** The curves page's edit layout, its unlock prompt (null hides it) and the end of its enter animation. */
    val editLayoutData: MutableLiveData<android.view.View> = MutableLiveData()
    val unlockInfoData: MutableLiveData<app.makeup.state.RequestUnLockInfo?> = MutableLiveData()
    val animationResultData: MutableLiveData<Boolean> = MutableLiveData()

    /** The curves being edited, as the tone curve view shows them. */
    val curvesLiveData: MutableLiveData<app.adjust2.CurvesToolValue2> = MutableLiveData()

    /** Set once leaving has begun; the page then takes no more edits. */
    var leaving = false

    /** Set while an apply is running, so a second tap does nothing. */
    @JvmField var processing = false

    /** Apply and exit requests for the page; cancelProperty signals exit too. */
    val applyEvent: MutableLiveData<Boolean> = MutableLiveData()
    val exitEvent: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Drops pending analytics events and tags later ones with this module.
     */
    init {
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_Adjust"
    }

    fun applyGroupItems(groupType: Int, curveEditor: CurveEditor?) {
        val item = controller.adjustItem
        if (curveEditor == null) {
            return
        }
        val property = controller.getToneCurveProperty2()
        val items = curveEditor.toNormalizedPoints()
        // Only 0 to 3 select a group. Any other value changes no group but still refreshes and
        // renders.
        when (groupType) {
            0 -> property.luminanceCurve.setPointsFromList(items)
            1 -> property.redCurve.setPointsFromList(items)
            2 -> property.greenCurve.setPointsFromList(items)
            3 -> property.blueCurve.setPointsFromList(items)
        }
        // The item is invalidated only when the property differs from the original. The refresh
        // below always runs.
        if (controller.toneCurve != property) {
            LayerItemUtil.syncAdjustLayerVisibility(item)
        }
        LayerItemUtil.processAdjustLayer(item, false, false)
        EventLogger.requestRender(true, EventBus.getInstance())
    }

    fun cancelProperty() {
        Logger2.println(4, "SelectiveController", "cancelProperty")
        // The original property is restored before exit is signalled.
        controller.setToneCurveProperty(controller.toneCurve)
        exitEvent.postValue(true)
    }
}
