/*
 * Handles taps on list rows for two screens chosen by kind: 1 means a gallery directory list and
 * any other value an explore-apps list, with owner cast to the matching fragment on every click. A
 * gallery tap publishes a selection event, stores the choice, updates the view model's UI state
 * and schedules a delayed task. An explore tap launches the tapped app if it is enabled, or else
 * opens its link or store page.
 */
package app.listener3

import android.view.View
import com.alnolix.midaza.server.entity.ExploreMoreApp
import com.zenvafen.filepicker.entity.Directory
import event.DirectorySelectedEvent
import app.events.EventBus as EventBusUtils
import gallery.GalleryGroupFragment
import app.state.RxPreconditions
import app.settings2.ExploreAppsFragment
import app.image.DeviceUtils
import logging.Logger2
import app.image.EventBus as MainThreadUtils
import viewmodel.DelayedSelectionTask
import app.viewmodel3.GalleryViewModel
import com.chad.library.adapter4.BaseQuickAdapter

class ItemClickListener (
    val owner: Any,
    val kind: Int,
): BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            1 -> {
                val self = owner as GalleryGroupFragment
                val item = app.collections.ListUtils2.getOrNull(position, adapter.items) as Directory<com.zenvafen.filepicker.entity.ImageFile>?
                if (item != null) {
                    val ownerViewModel = self.viewModel.value
                    // Taps are acted on only while isFirstLoad is true; otherwise the click is
                    // dropped.
                    if (ownerViewModel.isFirstLoad) {
                        if (item.id == null) {
                            // A directory without an id gets the current time in milliseconds as
                            // text, so galleryId below is set from it.
                            item.id = System.currentTimeMillis().toString()
                        }
                        EventBusUtils.getInstance()
                        // The second event argument is true whenever the tapped position differs
                        // from RxPreconditions.startIndex.
                        EventBusUtils.post(DirectorySelectedEvent(position, position != RxPreconditions.startIndex, item))
                        // The view model's pending task is cancelled here, before the selection is
                        // saved and a new DelayedSelectionTask is posted 500 ms later.
                        ownerViewModel.cancelPendingTask()
                        GalleryViewModel.saveSelection(item, position)
                        val galleryId = item.id
                        val galleryName = item.name
                        // With a gallery already selected, the UI state is replaced with the
                        // tapped id, name and 1; otherwise only the page code is set to 1.
                        if (ownerViewModel.selectedGallery != null) {
                            ownerViewModel.uiState.setValue(
                                GalleryViewModel.GalleryUIState(
                                    galleryId,
                                    galleryName,
                                    1
                                )
                            )
                        } else {
                            ownerViewModel.updatePageCode(1)
                        }
                        MainThreadUtils.postDelayed(DelayedSelectionTask(ownerViewModel, position), 500L)
                    }
                }
            }
            else -> {
                val self = owner as ExploreAppsFragment
                // getOrNull returns null for an out-of-range position, so such a click does
                // nothing.
                val item = self.adapter!!.items.getOrNull(position) as ExploreMoreApp?
                if (item != null) {
                    // Enabled apps are launched through their launch intent; all others go to
                    // DeviceUtils.openUrlOrStore with the item's link and package.
                    if (DeviceUtils.isAppEnabled(self.getAppContext(), item.appPackageName)) {
                        val activity = self.getHostActivity()
                        val packageName = item.appPackageName
                        val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)
                        if (launchIntent != null) {
                            activity.startActivity(launchIntent)
                        } else {
                            Logger2.log("IntentUtils", "startLaunchIntent failed, package name was not found, $packageName")
                        }
                    } else {
                        DeviceUtils.openUrlOrStore(self.getAppContext(), item.link, item.appPackageName)
                    }
                }
            }
        }
    }
}
