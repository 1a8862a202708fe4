/*
 * Resets the tone-curve set held by the curves controller to the first preset. It copies the
 * luminance curve and the three colour curves into it in place, then records one step in the
 * shared command history.
 */
package app.ui.edit

import app.curve.CurvePresets
import app.history.CommandHistoryManager
import kotlinx.coroutines.CoroutineScope

internal class CurvesCaptureStepCoroutine(
    private val owner: CurvesFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val currentValue = owner.fetchCurvesViewModel().controller.getToneCurveProperty2()
        val preset = CurvePresets.presets[0].curves
        val currentCurveSet = currentValue.extraParams
        currentCurveSet.luminanceCurve.copyFrom(preset.luminanceCurve)
        currentCurveSet.redCurve.copyFrom(preset.redCurve)
        currentCurveSet.greenCurve.copyFrom(preset.greenCurve)
        currentCurveSet.blueCurve.copyFrom(preset.blueCurve)
        // This runs after the copies, so the recorded step follows the reset curve values.
        CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.s)
    }
}
