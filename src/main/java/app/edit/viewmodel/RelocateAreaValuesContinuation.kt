/*
 * Carries a suspended call's progress. It resumes by calling relocateAreaValuesBeforeGlInit again,
 * passing itself and null arguments.
 */
package app.edit.viewmodel

import app.ui.edit.CalculateAreaPlacements

class RelocateAreaValuesContinuation(
    private val viewModel: SelectiveViewModel,
    completion: jp.c_2?,
) : jp.c_2(completion) {
    var savedViewModel: SelectiveViewModel? = null
    var savedPlacements: CalculateAreaPlacements? = null
    var savedValues: ArrayList<*>? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The top bit of label is set on each resume, before re-entering.
        label = label or Int.MIN_VALUE
        return viewModel.relocateAreaValuesBeforeGlInit(
            null,
            null,
            this
        )
    }
}
