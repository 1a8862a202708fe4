/*
 * Receives the sticker list for a selected package. When the list is non-empty, it switches the
 * fragment to the sticker page: it shows the coordinator page, keeps the bottom bar visible, gives
 * the package and list to the adapter, posts a reset event and swaps the package info list in
 * place of the type list. A null or empty list leaves the screen unchanged.
 */
package app.ui.edit

import app.coordinator.StickerApplyFragment
import app.events.EventBus
import app.events.model.ResetEvent
import callback.ResultCallback
import app.viewmodel3.CoordinatorViewModel2
import explore.config.RalriZaBean
import explore.config.StickerBean

class StickerPackageListConsumer(
    val fragment: RalriZaFragment,
    val selectedPackage: RalriZaBean?,
    val animateScroll: Boolean,
    val scrollIndex: Int
) : ResultCallback<Any?> {
    override fun accept(result: Any?) {
        val stickerList = result as List<StickerBean>?

        stickerList ?: return
        if (stickerList.isEmpty()) return

        CoordinatorViewModel2.launchShowCoordinatePage(
            fragment.presetViewModel,
            StickerApplyFragment::class.java
        )
        fragment.editViewModel.shouldHideBottomBar.value = false

        // The package is set on the adapter before the list is submitted.
        fragment.mStickerPackageAdapter?.let {
            it.pack = selectedPackage
        }
        fragment.mStickerPackageAdapter?.submitList(stickerList)

        EventBus.getInstance()
        EventBus.post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.h))
        fragment.binding.stickerPackageInfoList.apply {
            // selectedPackage must be non-null at this point even though the property allows null,
            // otherwise the !! throws.
            post(ResultMessageTask(fragment, selectedPackage!!))

            // Animate view transitions
            val packageInfoList = fragment.binding.stickerPackageInfoList
            val typeList = fragment.binding.stickerTypeList
            fragment.animateListSwap(packageInfoList, typeList, true)

            // Scroll to specific position if needed
            if (animateScroll) {
                // With animateScroll set, the scroll to scrollIndex is posted 450 ms after the
                // swap animation is started.
                fragment.binding.stickerTypeList.postDelayed(
                    ScrollToPositionRunnable3(fragment, scrollIndex),
                    450L
                )
            }
        }
    }
}
