/*
 * Handles a (number, bitmap) pair from hair-part processing. A valid bitmap with a nonzero number
 * reports true to the callback. If the shared hair mask state exists, it stores the type, bitmap
 * and opacity there, records a "hairpart" BeautyLayer step in history, posts a ResetEvent and sets
 * processing on. Any other input reports false.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.data2.BeautyLayer
import app.editor2.EditorManager
import app.events.EventBus
import app.events.model.ResetEvent
import app.image.ImageUtils
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import androidx.core.util.Consumer

class HairPartResultConsumer(private val viewModel: HairViewModel, private val callback: Consumer<Boolean>) : ResultCallback<Any> {

    override fun accept(pair: Any) {
        val viewModel = viewModel
        val callback = callback
        // Input that is not a Pair, or a first element that is not a Number, throws
        // ClassCastException here.
        pair as Pair<*, *>
        val bitmap: Bitmap? = pair.second as Bitmap?
        val intValue = (pair.first as Number).toInt()
        val hairMask = HairViewModel.getHairMaskState()
        // A zero type counts as failure even when the bitmap is valid.
        if (ImageUtils.isValid(bitmap) && intValue != 0) {
            callback.accept(true)
            // The callback has already reported true even when no hair mask state exists, in which
            // case nothing else happens.
            if (hairMask !== null) {
                hairMask.type = intValue
                hairMask.bitmap = bitmap
                hairMask.scale = viewModel.opacity
                viewModel.hairEditType = "hairpart"
                val peek0 = viewModel.operationHistory.getCurrentStep()
                val eventCode = com.google.android.play.core.integrity.EditStepTypes.j
                val map = viewModel.operationHistory.history
                val opType: BeautyLayer = BeautyLayer(EditorManager.getInstance(AppApplication.appContext).containerItem)
                opType.styleKey = "hairpart"
                opType.opacity = hairMask.scale
                val index = viewModel.currentFaceIndex
                if (index >= 0) {
                    opType.order = index
                }
                // If the current step is a BeautyLayer for the same face index, it is replaced, so
                // repeated hair-part results on one face keep a single history step; otherwise a
                // new step is appended.
                if (peek0 is BeautyLayer && peek0.order == index) map.replaceCurrent(opType)
                else map.add(opType)
                EventBus.getInstance().post(ResetEvent(eventCode))
                viewModel.setProcessing(true)
            }
        }
        else {
            callback.accept(false)
        }
    }
}
