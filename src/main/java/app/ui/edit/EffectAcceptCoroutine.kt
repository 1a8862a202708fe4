/*
 * Finishes accepting an effect. After a 300 ms pause on the IO dispatcher, it clears the suspended
 * flag and shows the toolbar. It applies the selected material if there is one, offers the unlock
 * dialog for a selected filter, marks playback as applied, and posts a follow-up runnable to run
 * after 200 ms.
 */
package app.ui.edit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EffectAcceptCoroutine(
    private val owner: EffectMenuFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val playbackController = owner.playbackController
        // Sleeping on IO keeps the calling thread free, and the rest of the method resumes in the
        // caller's context.
        withContext(Dispatchers.IO) {
            Thread.sleep(300L)
        }
        owner.isSuspended = false
        owner.showToolbarMode(true)
        val appliedMaterial = playbackController.appliedState.getSelected()
        if (appliedMaterial != null) {
            owner.viewModel.applyMaterial(appliedMaterial)
        }
        val selectedFilter = owner.filterAdapter.getSelectedItem()
        if (selectedFilter != null) {
            owner.showUnlockDialog(selectedFilter)
        }
        playbackController.setApplied(true)
        owner.handler.postDelayed(com.vungle.ads.internal.session.b_2(owner, 1), 200L)
    }
}
