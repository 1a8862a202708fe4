/*
 * On each non-null emission, confirms the relight edit only if the editor's params are not yet
 * applied; the emitted number itself is not used.
 */
package app.ui.edit

import kotlinx.coroutines.flow.FlowCollector

internal class RelightLongCollector(
    private val owner: RelightFragment,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        if (value == null) return
        val fragment = owner
        val predicate = !fragment.relightViewModel.editor.params.isApplied
        if (predicate) fragment.onConfirm()
    }
}
