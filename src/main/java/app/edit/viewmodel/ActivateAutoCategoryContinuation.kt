/*
 * Carries AIRemoveViewModel.activateAutoCategory across its suspension points. The fields hold
 * that call's state while it is suspended. On resume, invokeSuspend stores the result and calls
 * the function again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.edit.viewmodel

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(c = "com.alnolix.midaza.ui.edit_bottom.viewmodel.AIRemoveViewModel", f = "AIRemoveViewModel.kt", l = [343], m = "activateAutoCategory")
internal class ActivateAutoCategoryContinuation(
    private val outer: AIRemoveViewModel,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var category: String? = null
    var count: Int = 0
    var index: Int = 0
    var viewModel: AIRemoveViewModel? = null
    var categories: ArrayList<Any>? = null
    var result: Any? = null
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit is ORed in, so the other bits of labelBits survive the resume.
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return outer.activateAutoCategory(null, this)
    }
}
