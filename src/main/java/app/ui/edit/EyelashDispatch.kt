/*
 * Routes a one-argument callback to a fragment chosen by a fixed type code, casting the fragment
 * and the argument for that branch. The eyelid branch reacts to page visibility changes, and the
 * eyebrow branch forwards material clicks. Type 2 finishes body editing, and type 3 re-syncs the
 * eyelashes selection with the per-face material cache. Any other code submits a settings list to
 * the about adapter. Each branch returns Unit.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import app.settings2.AboutFragment
import app.coordinator.EyeFragment2
import app.coordinator.EyelashesFragment
import app.coordinator.EyelashesScrollTopTask
import app.coordinator.EyelashesScrollRunnable
import app.adjust.AdjustType
import logging.Logger
import app.makeup.state.MakeupCoordinatorPage
import app.filter3.LogHelper
import app.model.SettingItem
import app.viewmodel3.CoordinatorViewModel2

// Dispatches a callback to one of several fragments, chosen by type
internal class EyelashDispatch(
    private val fragment: Fragment,
    private val type: Int   // 0=eyelid page, 1=eyebrow material, 2=skin, 3=eyelashes refresh, else=about list
) : Function1<Any?, Any?> {

    override fun invoke(data: Any?): Any? {
        when (type) {
            0 -> {
                val fragment = fragment as EyelidListFragment
                val page = data as MakeupCoordinatorPage
                // Events for other pages are ignored. Visibility is stored even when the fragment
                // is not ready, but the page is shown and scrolled only once isReady holds.
                if (page.pageID == "eyelid") {
                    fragment.pageVisible = page.visible
                    if (fragment.isReady()) {
                        fragment.shellViewModel.launchShowCoordinatePage(
                            EyeFragment2::class.java
                        )
                        fragment.scrollToSelectedItem()
                    }
                }
                return Unit
            }

            1 -> {
                val fragment = fragment as EyebrowMakeupFragment
                val brushId = data as EyeMaterialItem?
                if (fragment.isAdded && brushId != null) {
                    fragment.eyebrowViewModel.performEyeMaterialItemClick(brushId.materialRes)
                }
                return Unit
            }

            2 -> {
                val fragment = fragment as BodyRouteFragment
                val selected = data as Boolean?
                fragment.finishEditing(true)
                return Unit
            }

            3 -> {
                val fragment = fragment as EyelashesFragment
                val it = data as Boolean?
                Logger.log("CoordinatorEyelashesFragment", "requestInvalidateLiveData faceId = \$0")
                val data = fragment.effectReset
                val itemAdapter = fragment.materialAdapter
                val eyelashId = data.faceId
                // Looks up the material name cached for this face under EYELASHES. An empty name
                // leads to selecting the first item instead of an index lookup.
                val materialType = fragment.faceFeatureCache.typeNameString(eyelashId, AdjustType.EYELASHES)
                if (materialType.isEmpty()) {
                    Logger.log(
                        "CoordinatorEyelashesFragment",
                        "requestInvalidateLiveData itemInfo == null setSelectedIndex 0"
                    )
                    // Without an adapter, nothing is scrolled or cached.
                    if (itemAdapter != null) {
                        // Posting defers the scroll-to-top until pending work on the list's
                        // message queue has run.
                        fragment.binding!!.materialsList.post(
                            EyelashesScrollTopTask(
                                itemAdapter,
                                fragment
                            )
                        )
                        // The first item's material is stored for this face only when the list has
                        // at least one item.
                        val item = itemAdapter.items.getOrNull(0)
                        if (item != null) {
                            fragment.faceFeatureCache.putTypeStrings(
                                eyelashId,
                                item.materialRes,
                                AdjustType.EYELASHES
                            )
                        }
                    }
                } else {
                    // Maps the cached name to an adapter index, which is logged and then scrolled
                    // to through a posted runnable.
                    val index =
                        EyelashesFragment.MaterialLookup.findMaterialIndex(materialType)
                    LogHelper.log(
                        index,
                        "requestInvalidateLiveData itemInfo != null setSelectedIndex ",
                        "CoordinatorEyelashesFragment"
                    )
                    if (itemAdapter != null) {
                        fragment.binding!!.materialsList.post(
                            EyelashesScrollRunnable(
                                itemAdapter,
                                index,
                                fragment
                            )
                        )
                    }
                }
                return Unit
            }

            else -> {
                val fragment = fragment as AboutFragment
                val list = data as List<SettingItem>
                // A null adapter drops the list.
                fragment.aboutAdapter?.submitList(list)
                return Unit
            }
        }
    }
}
